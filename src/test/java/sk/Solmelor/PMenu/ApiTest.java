/*
 * Covers what other plug-ins see: opening menus by file name through UltraMenuAPI, cancelling the
 * two open events, and adding or reading groups. It also checks how an open menu is forgotten when
 * it is closed or its player quits, how instant join is chosen, and the group tokens. GameServer
 * stands up local status servers; its arguments as used here are a port of 0, players online,
 * maximum players and a MOTD, and getPort gives the port in use.
 */
package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.GameServer;
import sk.Solmelor.PMenu.API.UltraMenuAPI;
import sk.Solmelor.PMenu.Events.PlayerOpenNormalMenuEvent;
import sk.Solmelor.PMenu.Events.PlayerOpenProfMenuEvent;
import sk.Solmelor.PMenu.Utils.Arena;
import sk.Solmelor.PMenu.Utils.Group;
import sk.Solmelor.PMenu.Utils.PlayerMenu_2;
import sk.Solmelor.PMenu.Utils.Utils;

/** What other plug-ins use, the server groups, and the life of an open menu. */
public class ApiTest {
    @TempDir
    Path dir;

    @Test
    public void apiOpensMenusByTheirFileName() throws Exception {
        TestHost host = new TestHost(dir).enable();
        // The name must include ".yml"; without it both calls return false and nothing opens.
        assertFalse(UltraMenuAPI.openNormalMenu(host.player, "servers"));
        assertFalse(UltraMenuAPI.openProfessionalMenu(host.player, "nothing.yml"));
        assertNull(host.player.getOpenInventory());
        assertTrue(UltraMenuAPI.openNormalMenu(host.player, "servers.yml"));
        assertEquals("§8Servers", host.title());
        // Opening the professional menu removes the normal one from nPlayers, so each list is
        // expected to hold at most the current menu.
        assertTrue(UltraMenuAPI.openProfessionalMenu(host.player, "games.yml"));
        assertEquals("§8Games", host.title());
        assertTrue(Utils.nPlayers.isEmpty());
        assertEquals(1, Utils.pPlayers.size());
    }

    /**
     * Cancels both kinds of open event for as long as cancel is true.
     */
    public static class Canceller implements Listener {
        boolean cancel = true;

        @EventHandler
        public void onNormal(PlayerOpenNormalMenuEvent e) {
            e.setCancelled(cancel);
        }

        @EventHandler
        public void onProfessional(PlayerOpenProfMenuEvent e) {
            e.setCancelled(cancel);
        }
    }

    @Test
    public void aListenerCanCancelTheOpening() throws Exception {
        TestHost host = new TestHost(dir).enable();
        Canceller canceller = new Canceller();
        host.server.getPluginManager().registerEvents(canceller, host.plugin);
        host.chat("/games");
        // The call still returns true although the listener cancelled the opening, so true means
        // only that the menu was found.
        assertTrue(UltraMenuAPI.openNormalMenu(host.player, "servers.yml"));
        assertNull(host.player.getOpenInventory());
        assertTrue(Utils.nPlayers.isEmpty() && Utils.pPlayers.isEmpty());
        canceller.cancel = false;
        host.chat("/games");
        assertEquals("§8Games", host.title());
        UltraMenuAPI.openNormalMenu(host.player, "servers.yml");
        assertEquals("§8Servers", host.title());
    }

    @Test
    public void closingOrQuittingStopsAndForgetsTheMenu() throws Exception {
        TestHost host = new TestHost(dir).enable();
        host.player.setOp(true);
        host.chat("/servers");
        PlayerMenu_2 menu = Utils.nPlayers.get(0);
        host.player.closeInventory();
        host.tick(40);
        // Forty ticks after closing, TitleIndex is still 0, so the title animation has stopped.
        assertEquals(0, menu.TitleIndex);
        assertTrue(Utils.nPlayers.isEmpty());
        host.chat("/games");
        // The quit event is fired straight through the plugin manager.
        host.server.getPluginManager().callEvent(new PlayerQuitEvent(host.player));
        assertTrue(Utils.pPlayers.isEmpty());
    }

    @Test
    public void instantJoinIsTheReachableServerWithMostPlayers() throws Exception {
        GameServer lobby = new GameServer(0, 3, 20, "");
        GameServer survival = new GameServer(0, 8, 20, "");
        TestHost host = new TestHost(dir)
                .file("NormalMenus/servers.yml", TestHost.resource("servers.yml").replace("25566", "" + lobby.getPort()).replace("25567", "" + survival.getPort()))
                .file("ProfessionalMenus/games.yml", TestHost.menu("Games", "games", TestHost.item("a", 1, lobby.getPort()), TestHost.item("b", 2, survival.getPort())))
                .enable();
        // 8 players beat 3, so survival and item b win.
        assertEquals("survival", host.plugin.getMenuByConfigName("servers.yml").getInstantJoin().getName());
        assertEquals("b", host.plugin.getPMenuByConfigName("games.yml").getInstantJoin().getName());
        lobby.close();
        survival.close();
        // Once both servers are closed, pinging finds no reachable server and getInstantJoin
        // returns null.
        host.tick(90);
        assertNull(host.plugin.getMenuByConfigName("servers.yml").getInstantJoin());
        assertNull(host.plugin.getPMenuByConfigName("games.yml").getInstantJoin());
    }

    @Test
    public void groupTokensCountTheArenasPlayers() throws Exception {
        GameServer first = new GameServer(0, 3, 20, "First");
        GameServer second = new GameServer(0, 4, 10, "Second");
        // Enables groups and points the two arena addresses in the config at the live servers.
        String config = TestHost.resource("config.yml").replace("enabled_groups: false", "enabled_groups: true")
                .replace("25566", "" + first.getPort()).replace("25567", "" + second.getPort());
        String menu = TestHost.menu("Menu", "menu", TestHost.item("a", 1, TestHost.closedPort()))
                .replace("a offline", "{GROUP_lobbies_ONLINE}/{GROUP_lobbies_MAX_PLAYERS} {GROUP_lobbies_ARENA_lobby2_MOTD}");
        TestHost host = new TestHost(dir).file("config.yml", config).file("NormalMenus/servers.yml", menu).enable();
        host.chat("/menu");
        host.tick(100);
        // 3+4 = 7 online, 20+10 = 30 maximum, and "Second" is the MOTD of the server behind
        // lobby2.
        assertEquals("7/30 Second", host.name(1));
        HashMap<String, String> arenas = new HashMap<String, String>();
        arenas.put("one", "localhost:" + first.getPort());
        UltraMenuAPI.addGroup("extra", arenas);
        Group extra = UltraMenuAPI.getGroupByName("extra");
        assertSame(extra, host.plugin.groups.get(1));
        // Group names are matched with case.
        assertNull(UltraMenuAPI.getGroupByName("Extra"));
        host.tick(90);
        assertEquals(3, extra.getOnlinePlayers());
        Arena one = extra.getArena("one");
        assertTrue(extra.removeArena("one"));
        first.online = 5;
        host.tick(100);
        // The removed arena is no longer polled, so it keeps 3 although the server now reports 5.
        assertEquals(3, one.getOnline());
    }
}
