/*
 * Enables the plug-in in a TestHost on a temporary folder and checks the files written at start,
 * the command's permission and console rules, and a reload after the files on disk have changed.
 */
package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sk.Solmelor.PMenu.Utils.Utils;

/** Start, /ultramenu and /ultramenu reload. */
public class MainTest {
    @TempDir
    Path dir;

    @Test
    public void enableWritesTheDefaultsAndLoadsTheMenus() throws Exception {
        TestHost host = new TestHost(dir).enable();
        File data = dir.resolve("PMenu").toFile();
        // The data folder is the temporary folder's "PMenu" subfolder.
        assertTrue(new File(data, "config.yml").isFile());
        YamlConfiguration servers = new YamlConfiguration();
        servers.load(new File(data, "NormalMenus/servers.yml"));
        // The default menus carry the list entries "none:0" and "none".
        assertEquals(Arrays.asList("none:0"), servers.getStringList("lobby.full.enchants"));
        assertEquals(Arrays.asList("none"), servers.getStringList("games.online.item_flags"));
        YamlConfiguration games = new YamlConfiguration();
        games.load(new File(data, "ProfessionalMenus/games.yml"));
        assertEquals(Arrays.asList("none:0"), games.getStringList("bedwars.loading.enchants"));
        // The default normal menu has three pinged items and the professional one has two.
        assertEquals(3, host.plugin.getMenuByConfigName("servers.yml").pingers.size());
        assertEquals(2, host.plugin.getPMenuByConfigName("games.yml").pingers.size());
        assertTrue(host.server.getMessenger().isOutgoingChannelRegistered(host.plugin, "BungeeCord"));
        host.chat("/games");
        assertEquals("§8Games", host.title());
    }

    @Test
    public void helpIsForAdminsAndNotForTheConsole() throws Exception {
        TestHost host = new TestHost(dir).enable();
        host.chat("/ultramenu");
        // Without a permission the player gets the no-permission message. With ultramenu.cmd.admin
        // the help header is the second message.
        assertEquals(Arrays.asList("§cYou do not have permission!"), host.player.messages);
        host.player.addPermission("ultramenu.cmd.admin");
        host.chat("/ultramenu");
        assertEquals("§8=-=-=-=-=-= §eHELP §8=-=-=-=-=-=", host.player.messages.get(1));
        // The console gets a refusal message, and dispatchCommand returns false.
        assertFalse(host.server.dispatchCommand(host.server.getConsoleSender(), "ultramenu"));
        assertEquals(Arrays.asList("[UltraMenu] You dont send command to console!"), host.server.getConsoleSender().messages);
    }

    @Test
    public void reloadReadsTheFilesAgain() throws Exception {
        int port = TestHost.closedPort();
        String config = TestHost.resource("config.yml").replace("enabled_groups: false", "enabled_groups: true");
        TestHost host = new TestHost(dir).file("config.yml", config)
                .file("NormalMenus/servers.yml", TestHost.menu("Old", "old", TestHost.item("a", 1, port))).enable();
        // The files are rewritten after enabling, so only a reload can pick them up.
        host.file("NormalMenus/servers.yml", TestHost.menu("New", "new", TestHost.item("a", 1, port), TestHost.item("b", 2, port)))
                .file("config.yml", config.replace("You do not have permission!", "No!"));
        host.chat("/ultramenu reload");
        assertEquals("§cYou do not have permission!", host.player.messages.get(0));
        // The reload without op is refused and the old single-item menu stays loaded.
        assertEquals(1, Utils.nMenus.get(0).pingers.size());
        host.player.setOp(true);
        host.chat("/ultramenu reload");
        assertEquals("§aConfig and menus reloaded!", host.player.messages.get(1));
        assertEquals(1, Utils.nMenus.size());
        assertEquals(2, Utils.nMenus.get(0).pingers.size());
        assertNull(host.plugin.getMenuByCMD("old"));
        assertNotNull(host.plugin.getMenuByCMD("new"));
        assertEquals(1, Utils.pMenus.size());
        assertEquals(1, host.plugin.groups.size());
        // The field keeps the raw "&c" while the messages arrive as "§c", so the colour is
        // translated later, when a message is sent.
        assertEquals("&cNo!", host.plugin.no_perm);
    }
}
