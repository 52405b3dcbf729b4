// Stand-in for another Minecraft server of the network, which is not rebuilt here: it answers
// only the status ping (server list ping), with a set online count, maximum and MOTD.
package example;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.google.gson.JsonPrimitive;

public class GameServer {
    public volatile int online;
    public volatile int max;
    public volatile String motd;

    private final ServerSocket serverSocket;

    public GameServer(int port, int online, int max, String motd) throws IOException {
        this.online = online;
        this.max = max;
        this.motd = motd;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(this::acceptLoop, "GameServer-" + getPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return this.serverSocket.getLocalPort();
    }

    public void close() {
        try {
            this.serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!this.serverSocket.isClosed()) {
            try (Socket s = this.serverSocket.accept()) {
                if (!this.serverSocket.isClosed()) { // a connection taken once close() has returned goes unanswered
                    serve(s);
                }
            } catch (IOException | RuntimeException e) {
                // Closed, or one bad connection: go on serving while open
            }
        }
    }

    private void serve(Socket s) throws IOException {
        s.setSoTimeout(2000);
        DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        // Any packet with id 0x00 is taken as the handshake, its next-state field unread, and the
        // old 0xFE ping gets no answer; a real 1.8 server switches on that field to status or
        // login and answers the old ping too.
        if (readPacket(in)[0] != 0x00 || readPacket(in)[0] != 0x00) {
            return; // not a handshake then a status request (ids 0x00 and 0x01 are one-byte VarInts)
        }
        byte[] json = ("{\"version\":{\"name\":\"1.8.8\",\"protocol\":47},\"players\":{\"max\":" + this.max + ",\"online\":"
                + this.online + "},\"description\":{\"text\":" + new JsonPrimitive(this.motd) + "}}").getBytes(StandardCharsets.UTF_8);
        writePacket(out, new byte[] {0x00}, varInt(json.length), json);
        byte[] ping = readPacket(in); // EOF here when the client stops after the status
        if (ping[0] == 0x01 && ping.length == 9) {
            writePacket(out, ping);
        }
    }

    private static byte[] readPacket(DataInputStream in) throws IOException {
        int length = 0;
        int shift = 0;
        int b;
        do { // VarInt length, at most 5 bytes
            b = in.readUnsignedByte();
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while (b >= 0x80 && shift < 35);
        if (b >= 0x80 || length <= 0 || length > 32767) {
            throw new IOException("Bad packet length");
        }
        byte[] packet = new byte[length];
        in.readFully(packet);
        return packet;
    }

    private static void writePacket(OutputStream out, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part);
        }
        out.write(varInt(body.size()));
        body.writeTo(out);
        out.flush();
    }

    private static byte[] varInt(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int online = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int max = args.length > 2 ? Integer.parseInt(args[2]) : 20;
        String motd = args.length > 3 ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)) : "A Minecraft Server";
        GameServer server = new GameServer(port, online, max, motd);
        System.out.println("Game server stand-in on 127.0.0.1:" + server.getPort() + " (" + online + "/" + max + ", \"" + motd + "\")");
        Thread.currentThread().join(); // until killed
    }
}
