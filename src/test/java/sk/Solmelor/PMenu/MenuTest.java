package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.GameServer;
import sk.Solmelor.PMenu.Utils.Utils;

/** /ultramenu open, the menus' own commands, and live updates. */
public class MenuTest {
    /**
     * JUnit gives each test a fresh directory, used as the plugins folder, so files written by one
     * test are gone in the next.
     */
    @TempDir
    Path dir;

    private TestHost host(GameServer lobby, GameServer survival, GameServer bedwars) throws Exception {
        return new TestHost(dir)
                .file("NormalMenus/servers.yml", TestHost.resource("servers.yml").replace("25566", "" + lobby.getPort()).replace("25567", "" + survival.getPort()))
                .file("ProfessionalMenus/games.yml", TestHost.resource("games.yml").replace("25568", "" + bedwars.getPort())).enable();
    }

    private static void assertItem(ItemStack item, Material type, int data, int amount, String name, String... lore) {
        assertEquals(type, item.getType());
        assertEquals(data, item.getDurability());
        assertEquals(amount, item.getAmount());
        assertEquals(name, item.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList(lore), item.getItemMeta().getLore());
    }

    @Test
    public void normalMenuShowsOnlineFullAndOffline() throws Exception {
        GameServer survival = new GameServer(0, 10, 10, "Survival");
        TestHost host = host(new GameServer(0, 3, 20, "A lobby"), survival, new GameServer(0, 0, 0, ""));
        host.player.setOp(true);
        host.chat("/ultramenu open normal servers");
        assertEquals("§8Servers", host.title());
        // Online with room left, so the stack size follows the 3 online players.
        assertItem(host.slot(3), Material.WOOL, 5, 3, "§aLobby §7(3/20)", "§7A lobby", "§aClick to join!");
        assertItem(host.slot(5), Material.DIAMOND_SWORD, 0, 1, "§eSurvival §7(full)", "§710/10 players");
        survival.close();
        // Within these 100 ticks a refresh pings the closed port and the slot switches to the
        // offline state.
        host.tick(100);
        assertItem(host.slot(5), Material.STAINED_CLAY, 14, 1, "§cSurvival", "§cOffline");
        assertItem(host.slot(9), Material.COMPASS, 0, 1, "§6Games", "§7All the games");
    }

    @Test
    public void openRefusesUnknownFilesMissingPermissionAndWrongTypes() throws Exception {
        // No files are written, yet the normal menu "servers" exists, so the plug-in provides its
        // bundled menus itself.
        TestHost host = new TestHost(dir).enable();
        host.chat("/ultramenu open normal servers");
        host.player.setOp(true);
        host.chat("/ultramenu open professional nothing");
        host.chat("/ultramenu open secret servers");
        // One reply per refused command, in order: no permission while not op, then an unknown
        // file, then an unknown type.
        assertEquals(Arrays.asList("§cYou do not have permission!", "§cThis menu does not exist!", "§7Use: §e/ultramenu <type> <config_name>§7!"),
                host.player.messages);
        assertNull(host.player.getOpenInventory());
    }

    @Test
    public void professionalMenuShowsTheMotdItemLoadingAndOffline() throws Exception {
        // In the professional menu the MOTD sets the item: this one yields WOOL with data 5 and
        // the lore after the second #, with %online%/%max% filled as 2/16 and %newline% splitting
        // it into two lines.
        GameServer bedwars = new GameServer(0, 2, 16, "35#5#&aPlaying: %online%/%max%%newline%&7Click");
        TestHost host = host(new GameServer(0, 0, 0, ""), new GameServer(0, 0, 0, ""), bedwars);
        host.player.setOp(true);
        host.chat("/ultramenu open professional games");
        assertItem(host.slot(4), Material.WOOL, 5, 2, "§eBedWars §7(2/16)", "§aPlaying: 2/16", "§7Click");
        assertItem(host.slot(6), Material.BED, 0, 1, "§eBack to the servers", "§7Click to go back");
        // With this MOTD the slot shows the loading look from games.yml instead, still with amount
        // 2.
        bedwars.motd = "Waiting#for#players";
        host.tick(100);
        assertItem(host.slot(4), Material.WOOL, 4, 2, "§6BedWars §7(2/16)", "§7Starting soon");
        bedwars.close();
        host.tick(100);
        assertItem(host.slot(4), Material.WOOL, 14, 1, "§cBedWars", "§cRestarting...");
    }

    @Test
    public void runCommandOpensItsMenuUnderItsPermission() throws Exception {
        TestHost host = new TestHost(dir).enable();
        host.chat("/servers");
        assertEquals(Arrays.asList("§cYou do not have permission!"), host.player.messages);
        assertNull(host.player.getOpenInventory());
        // Upper case still matches /games, which a non-op may run.
        host.chat("/GAMES");
        assertEquals("§8Games", host.title());
        host.player.setOp(true);
        host.chat("/servers");
        assertEquals("§8Servers", host.title());
    }

    @Test
    public void oneCommandOnBothKindsIsRefused() throws Exception {
        // games.yml is replaced by a menu whose run_command, /servers, is already the bundled
        // normal menu's, so the command opens neither.
        TestHost host = new TestHost(dir).file("ProfessionalMenus/games.yml", TestHost.menu("Games", "/servers")).enable();
        host.chat("/servers");
        assertEquals(Arrays.asList("§cError! 2 offers can not include same command!"), host.player.messages);
        assertNull(host.player.getOpenInventory());
    }

    @Test
    public void openMenuMovesToTheNextFramesAndRefreshes() throws Exception {
        GameServer lobby = new GameServer(0, 3, 20, "A lobby");
        TestHost host = host(lobby, new GameServer(0, 0, 0, ""), new GameServer(0, 0, 0, ""));
        host.player.setOp(true);
        host.chat("/servers");
        // Utils.nPlayers holds Steve's open normal menu; its refresh timer and its fill task must
        // both run on the main thread.
        assertTrue(host.onMainThread(Utils.nPlayers.get(0), Utils.nPlayers.get(0).task));
        lobby.online = 7;
        // chat() already ticked once, so this is tick 20: the second frame (§2 names) and the
        // titled frame show, but the count is still 3.
        host.tick(19);
        assertItem(host.slot(3), Material.WOOL, 5, 3, "§2Lobby §7(3/20)", "§7A lobby", "§2Click to join!");
        assertEquals("§8Servers §7- §eSteve", host.title());
        host.tick(20);
        assertEquals("§aLobby §7(3/20)", host.name(3));
        assertEquals("§8Servers", host.title());
        // Tick 40 brought the first frame back; by tick 100 a refresh has read the new count, 7.
        host.tick(60);
        assertItem(host.slot(3), Material.WOOL, 5, 7, "§2Lobby §7(7/20)", "§7A lobby", "§2Click to join!");
    }

    @Test
    public void professionalTitleIsSentFilled() throws Exception {
        TestHost host = new TestHost(dir).enable();
        host.chat("/games");
        // After 20 ticks, counting chat()'s own tick, the professional title shows with Steve's
        // name filled in.
        assertTrue(host.onMainThread(Utils.pPlayers.get(0), Utils.pPlayers.get(0).task));
        host.tick(19);
        assertEquals("§8Games §7- §eSteve", host.title());
    }
}
