package sk.Solmelor.PMenu.Pinger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import example.GameServer;
import sk.Solmelor.PMenu.Utils.server_list;

public class PingerTest {

    @Test
    public void reachableServerGivesItsStatusThenOfflineWhenClosed() throws Exception {
        // The section sign, quotes and en dash check that the MOTD survives JSON escaping and
        // UTF-8 both ways.
        GameServer game = new GameServer(0, 7, 50, "§aLobby \"one\" – ok");
        server_list server = new server_list("127.0.0.1", game.getPort());
        try {
            server.update();
            assertTrue(server.usePing());
            assertEquals(7, server.getOnline());
            assertEquals(50, server.getMax());
            assertEquals("§aLobby \"one\" – ok", server.getMotd());
        } finally {
            game.close();
        }
        server.update();
        assertOffline(server);
    }

    @Test
    public void replyThatIsNoStatusResponseGivesOffline() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread fake = new Thread(() -> {
                try (Socket client = socket.accept()) {
                    OutputStream out = client.getOutputStream();
                    out.write(new byte[] {3, 0x05, 0x01, 0x02}); // length 3, packet id 0x05
                    client.shutdownOutput();
                    InputStream in = client.getInputStream();
                    while (in.read() != -1) {
                        // Read the request until the pinger closes, so no reset hides the reply
                    }
                } catch (Exception ignored) {
                }
            });
            // Daemon, so a thread stuck in accept cannot keep the test JVM alive.
            fake.setDaemon(true);
            fake.start();
            server_list server = new server_list("127.0.0.1", socket.getLocalPort());
            // The reply is a whole frame, but its id 0x05 is not the status response's 0x00, so
            // update() must give up on it.
            server.update();
            assertOffline(server);
        }
    }

    private static void assertOffline(server_list server) {
        assertFalse(server.usePing());
        assertEquals(0, server.getOnline());
        assertEquals(0, server.getMax());
        assertEquals("§cOffline...", server.getMotd());
    }
}
