/*
 * Enables the plug-in in a TestHost built on a temporary folder, drives its player through chat
 * commands and clicks, and checks the messages, the BungeeCord plugin messages, the open window
 * and the lists of tracked menus. The tests cover the order in which actions run, command actions
 * run by the console and by the player, and the debug traces.
 */
package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sk.Solmelor.PMenu.Utils.Utils;

/** Clicking a menu item runs its actions. */
public class ActionsTest {
    @TempDir
    Path dir;

    @Test
    public void clicksRunTheActionsInOrderAndAreCancelled() throws Exception {
        TestHost host = new TestHost(dir).enable();
        host.player.setOp(true);
        host.chat("/servers");
        // The click event comes back cancelled, so the item stays in the menu.
        assertTrue(host.player.click(4).isCancelled());
        // The messages come in the order they are listed, with the player's name filled in, and
        // the connect request for survival goes out on the BungeeCord channel.
        assertEquals(Arrays.asList("§7Good luck, §eSteve§7!", "§aSending you to §esurvival§a..."), host.player.messages);
        assertEquals(Arrays.asList("BungeeCord Connect survival"), host.player.pluginMessages);
        assertNull(host.player.getOpenInventory());
        host.chat("/servers");
        host.player.click(8);
        // The menu opened by the click shows only after one tick. Switching menus removes the old
        // normal menu from nPlayers.
        host.tick(1);
        assertEquals("§8Games", host.title());
        assertTrue(Utils.nPlayers.isEmpty());
        host.player.click(5);
        host.tick(1);
        assertEquals("§8Servers", host.title());
        assertTrue(Utils.pPlayers.isEmpty());
    }

    @Test
    public void commandActionsRunAsTheConsoleAndAsThePlayer() throws Exception {
        int port = TestHost.closedPort();
        // The port is closed, so the item shows its offline look. Its two actions run commands as
        // the console and as the player.
        TestHost host = new TestHost(dir).file("NormalMenus/servers.yml", TestHost.menu("Menu", "menu",
                TestHost.item("a", 1, port, "console_command: ultramenu {PLAYER}", "player_command: ultramenu open normal {PLAYER}"))).enable();
        host.player.setOp(true);
        host.chat("/menu");
        host.player.click(0);
        // The console's command is refused as it is in MainTest, while the op player's command
        // finds no menu named after the player.
        assertEquals(Arrays.asList("[UltraMenu] You dont send command to console!"), host.server.getConsoleSender().messages);
        assertEquals(Arrays.asList("§cThis menu does not exist!"), host.player.messages);
    }

    @Test
    public void debugPrintsTheClickTraces() throws Exception {
        TestHost host = new TestHost(dir).file("config.yml", TestHost.resource("config.yml").replace("debug: false", "debug: true")).enable();
        host.chat("/games");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured in a buffer, and the finally block puts the real System.out back even
        // if the click throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            host.player.click(3);
        } finally {
            System.setOut(out);
        }
        // The click at index 3 is expected to leave a trace that names slot 4.
        assertTrue(printed.toString("UTF-8").contains("[PMenu] Slot 4 is not null!"));
    }
}
