/*
 * Opens a socket with a 3-second limit on connecting and on each read, sends a handshake that
 * switches to the status state, then sends an empty status request. It reads one length-prefixed
 * reply, checks its length, packet id and string length, and parses the JSON into a StatusResponse
 * of players.online, players.max and the flattened description. Malformed replies become
 * InvalidResponseException and network failures stay IOException; the socket is closed on every
 * path. The VarInt helpers carry 7 bits per byte, low bits first.
 */
package sk.Solmelor.PMenu.Pinger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Asks a 1.7+ server for its status over the server list ping protocol.
 */
public class MinecraftServerPinger {
    private static final int TIMEOUT_MILLIS = 3000;
    private static final int PROTOCOL_VERSION = 47;
    /**
     * Next state 1 tells the server that status requests follow, not a login.
     */
    private static final int STATE_STATUS = 1;
    /** The largest length a 3-byte VarInt can hold, the protocol's packet size limit. */
    private static final int MAX_PACKET_LENGTH = 2097151;

    private final InetSocketAddress address;

    public MinecraftServerPinger(InetSocketAddress address) {
        this.address = address;
    }

    public StatusResponse fetchData() throws IOException, InvalidResponseException {
        try (Socket socket = new Socket()) {
            socket.connect(this.address, TIMEOUT_MILLIS);
            // Applies to each read, so a silent server makes a blocked read throw
            // SocketTimeoutException after 3 seconds.
            socket.setSoTimeout(TIMEOUT_MILLIS);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

            // The handshake is built in a buffer first because the packet must be preceded by its
            // length. For host "localhost" the body is 1+1+1+9+2+1 = 15 bytes, so the prefix is
            // the single byte 15.
            ByteArrayOutputStream handshakeBytes = new ByteArrayOutputStream();
            DataOutputStream handshake = new DataOutputStream(handshakeBytes);
            writeVarInt(handshake, 0x00);
            writeVarInt(handshake, PROTOCOL_VERSION);
            byte[] host = this.address.getHostString().getBytes(StandardCharsets.UTF_8);
            writeVarInt(handshake, host.length);
            handshake.write(host);
            // writeShort sends the low 16 bits, big-endian, so ports up to 65535 go out as their
            // unsigned value.
            handshake.writeShort(this.address.getPort());
            writeVarInt(handshake, STATE_STATUS);
            writeVarInt(out, handshakeBytes.size());
            handshakeBytes.writeTo(out);
            // The status request: length 1, then packet id 0, with no fields.
            writeVarInt(out, 1);
            writeVarInt(out, 0x00);
            // The request sits in the BufferedOutputStream until it is flushed. Without the flush
            // the server never receives it and the read below times out.
            out.flush();

            int length = readVarInt(in);
            // A length of 0 is rejected because every packet has at least its id.
            if (length <= 0 || length > MAX_PACKET_LENGTH) {
                throw new InvalidResponseException("Bad packet length: " + length);
            }
            byte[] packet = new byte[length];
            // Blocks until all the bytes have arrived, and throws EOFException if the server
            // closes the connection first.
            in.readFully(packet);
            DataInputStream body = new DataInputStream(new ByteArrayInputStream(packet));
            int id = readVarInt(body);
            if (id != 0x00) {
                throw new InvalidResponseException("Bad packet id: " + id);
            }
            int jsonLength = readVarInt(body);
            // available() on a ByteArrayInputStream is the number of unread bytes, so a string
            // longer than the rest of the packet is rejected before the array is allocated. Any
            // bytes after the string are ignored.
            if (jsonLength < 0 || jsonLength > body.available()) {
                throw new InvalidResponseException("Bad string length: " + jsonLength);
            }
            byte[] json = new byte[jsonLength];
            body.readFully(json);
            return parse(new String(json, StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("deprecation") // the Gson of 1.8 servers has no JsonParser.parseString
    private static StatusResponse parse(String json) throws InvalidResponseException {
        JsonElement root;
        try {
            root = new JsonParser().parse(json);
        } catch (JsonParseException e) {
            throw new InvalidResponseException("Bad JSON", e);
        }
        // A root that is not an object, or that has no players object, is rejected. A missing
        // description only gives an empty MOTD.
        JsonElement players = root.isJsonObject() ? root.getAsJsonObject().get("players") : null;
        if (players == null || !players.isJsonObject()) {
            throw new InvalidResponseException("No players object");
        }
        int online = readInt(players.getAsJsonObject(), "online");
        int max = readInt(players.getAsJsonObject(), "max");
        return new StatusResponse(online, max, readText(root.getAsJsonObject().get("description")));
    }

    private static int readInt(JsonObject object, String name) throws InvalidResponseException {
        JsonElement value = object.get(name);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw new InvalidResponseException("No number " + name);
        }
        return value.getAsInt();
    }

    /** A plain string, or a chat component's "text" followed by the text of its "extra" parts. */
    private static String readText(JsonElement component) {
        // Null and arrays give "", so an array description adds nothing.
        if (component == null || component.isJsonNull() || component.isJsonArray()) {
            return "";
        }
        if (component.isJsonPrimitive()) {
            return component.getAsString();
        }
        JsonObject object = component.getAsJsonObject();
        JsonElement text = object.get("text");
        // For {"text":"A","extra":["B",{"text":"C"}]} the result is "ABC", since each part goes
        // through readText again.
        StringBuilder result = new StringBuilder(text != null && text.isJsonPrimitive() ? text.getAsString() : "");
        JsonElement extra = object.get("extra");
        if (extra != null && extra.isJsonArray()) {
            for (JsonElement part : extra.getAsJsonArray()) {
                result.append(readText(part));
            }
        }
        return result.toString();
    }

    private static int readVarInt(DataInputStream in) throws IOException, InvalidResponseException {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = in.readByte();
            // Example: the bytes 0xAC then 0x02 give 0x2C | (2 << 7) = 44 + 256 = 300.
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        // Five bytes carry 35 bits, which is enough for any int, so a fifth byte with its
        // continuation bit set is malformed.
        throw new InvalidResponseException("VarInt longer than 5 bytes");
    }

    private static void writeVarInt(DataOutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            // The unsigned shift makes a negative value end after five bytes, where sign extension
            // would keep the loop going forever. For 300 the loop writes 0xAC, then 0x02.
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
