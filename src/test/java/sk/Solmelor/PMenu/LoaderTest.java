/*
 * Writes menu files built from TestHost templates, changing single items with string replacements,
 * and loads the same content as a normal menu under "/menu" and as a professional menu under
 * "/games". Each test then checks the items' materials, enchantments and flags once for each
 * command, so both loaders must keep the same rules.
 */
package sk.Solmelor.PMenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.GameServer;

/** The rules by which both kinds of menu file become items. */
public class LoaderTest {
    @TempDir
    Path dir;

    @Test
    public void itemsNeedEveryKeyAndReadIdsEnchantsAndFlags() throws Exception {
        int port = TestHost.closedPort();
        // One item per slot: an unknown id, a numeric id, an item without lore, item 4 with good
        // and bad enchants and flags, and item 5 whose list holds "none:0".
        String menu = TestHost.menu("Menu", "menu",
                TestHost.item("unknown", 1, port).replace("id: 35", "id: NOPE"),
                TestHost.item("numeric", 2, port).replace("id: 35", "id: 276"),
                TestHost.item("nolore", 3, port).replace("    lore:\n      a: ['{MOTD}']\n", ""),
                TestHost.item("enchanted", 4, port).replace("  offline:\n",
                        "  offline:\n    enchants: ['sharpness:2', 'bogus:1', 'power:x']\n    item_flags: ['hide_enchants', 'nope']\n"),
                TestHost.item("sentinel", 5, port).replace("  offline:\n", "  offline:\n    enchants: ['knockback:1', 'none:0']\n"));
        TestHost host = new TestHost(dir).file("NormalMenus/menu.yml", menu)
                .file("ProfessionalMenus/games.yml", menu.replace("run_command: menu", "run_command: games")).enable();
        for (String command : new String[] {"/menu", "/games"}) {
            host.chat(command);
            // An unknown id gives bedrock, and the numeric id 276 gives a diamond sword.
            assertEquals(Material.BEDROCK, host.slot(1).getType());
            assertEquals(Material.DIAMOND_SWORD, host.slot(2).getType());
            // Without its lore, the item is left out of the menu.
            assertNull(host.slot(3));
            ItemMeta enchanted = host.slot(4).getItemMeta();
            // Only "sharpness:2" is kept; an unknown name and a non-numeric level are dropped, and
            // so is the unknown flag.
            assertEquals(Collections.singletonMap(Enchantment.DAMAGE_ALL, 2), enchanted.getEnchants());
            assertEquals(EnumSet.of(ItemFlag.HIDE_ENCHANTS), enchanted.getItemFlags());
            // A list that holds "none:0" gives no enchantments, knockback:1 included.
            assertEquals(Collections.emptyMap(), host.slot(5).getItemMeta().getEnchants());
        }
    }

    @Test
    public void everyLookKeepsAllItsEnchantments() throws Exception {
        int port = TestHost.closedPort();
        // Four looks: online, full at 0 of 0, offline on a closed port, and an item with pinging
        // turned off.
        String menu = TestHost.menu("Menu", "menu", TestHost.item("online", 1, new GameServer(0, 3, 20, "x").getPort()),
                TestHost.item("full", 2, new GameServer(0, 0, 0, "x").getPort()), TestHost.item("offline", 3, port),
                TestHost.item("unpinged", 4, port).replace("pinging: true", "pinging: false"))
                .replace("    id: 35\n", "    id: 35\n    enchants: ['sharpness:2', 'fire', 'unbreaking:3']\n");
        TestHost host = new TestHost(dir).file("NormalMenus/menu.yml", menu)
                .file("ProfessionalMenus/games.yml", menu.replace("run_command: menu", "run_command: games")).enable();
        Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
        enchants.put(Enchantment.DAMAGE_ALL, 2);
        enchants.put(Enchantment.DURABILITY, 3);
        for (String command : new String[] {"/menu", "/games"}) {
            host.chat(command);
            for (int slot = 1; slot <= 4; slot++) {
                // "fire" has no level and is dropped, while the other two enchantments stay on
                // every look.
                assertEquals(enchants, host.slot(slot).getItemMeta().getEnchants());
            }
        }
    }
}
