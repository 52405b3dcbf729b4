/*
 * Builds the plugin's menus from YAML files and runs the actions behind menu clicks.
 * loadProfessionalMenus reads ProfessionalMenus into PMenu objects holding Pinger items, and
 * loadMenus reads NormalMenus into NMenu objects holding Item entries; each adds to a static list
 * and never clears it. cmd runs a clicked entry's command strings: it sends the player to a server
 * through a BungeeCord plugin message, runs commands, sends messages, or opens a menu after
 * closing the player's current one. Open per-player menus are looked up in nPlayers and pPlayers.
 * Text passes through PlaceholderAPI when enabled, then playerReplacements, then
 * charactersReplacements, which fill in stats and game data from other plugins.
 */
package sk.Solmelor.PMenu.Utils;

import io.github.bedwarsrel.BedwarsRel;
import io.github.bedwarsrel.game.Game;
import io.github.bedwarsrel.game.GameState;
import io.github.bedwarsrel.game.Team;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.tade.tntrun.TNTRun;
import me.tade.tntrun.TNTRunAPI;
import me.tade.tntrun.arena.Arena;
import me.tade.tntrun.utils.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;

import sk.Solmelor.PMenu.Main;
import sk.Solmelor.Stats.mysql.Type;

public class Utils {
    /**
     * One NMenu per file in NormalMenus that loadMenus accepts, in the order listFiles returns
     * them. Each load call appends, so loading twice without clearing gives duplicate menus.
     */
    public static List<NMenu> nMenus;
    /**
     * One PMenu per accepted file in ProfessionalMenus, filled by loadProfessionalMenus. It is
     * append-only like nMenus.
     */
    public static List<PMenu> pMenus;
    /**
     * Open normal menus per player. This class only reads the list, scanning it by player name in
     * getNMenuByPlayer.
     */
    public static List<PlayerMenu_2> nPlayers;
    /**
     * Open professional menus per player, scanned by getPMenuByPlayer. Nothing in this class adds
     * to it or removes from it.
     */
    public static List<PlayerMenu> pPlayers;

    static {
        // The lists exist from class initialisation, so the loaders and lookups can use them
        // without null checks.
        Utils.nMenus = new ArrayList<NMenu>();
        Utils.pMenus = new ArrayList<PMenu>();
        Utils.nPlayers = new ArrayList<PlayerMenu_2>();
        Utils.pPlayers = new ArrayList<PlayerMenu>();
    }

    /**
     * Parses every file in the ProfessionalMenus folder into a PMenu. Within a file, each
     * top-level section that has the full key set becomes a Pinger. Missing enchant and flag lists
     * are written back to the file as sentinel defaults. The menu registers when the file has its
     * menu-level keys, even if no item section was valid.
     */
    public static void loadProfessionalMenus() {
        final File folder = new File(Main.getInstance().getDataFolder() + File.separator + "ProfessionalMenus" + File.separator);
        // The bundled games.yml is copied only when the folder itself is missing, so an existing
        // but empty folder gets no example. mkdir creates one level, so the plugin data folder
        // must already exist.
        if (!folder.exists()) {
            folder.mkdir();
            final File example = new File(folder, "games.yml");
            try (final InputStream in = Main.getInstance().getResource("games.yml")) {
                Files.copy(in, example.toPath());
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Every entry in the folder is parsed, whatever its extension; the file name, for example
        // "games.yml", becomes the menu name.
        final File[] files = folder.listFiles();
        for (final File file : files) {
            // Once any item needs defaults, this stays true for the rest of the file, so each
            // later valid item also triggers a save and reload.
            boolean update = false;
            final YamlConfiguration cfg = new YamlConfiguration();
            // A failed load is only printed. Without the menu_name, run_command and run_permission
            // keys, the file then registers no menu, and the loop moves on to the next file.
            try {
                cfg.load(file);
            }
            catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
            final List<Pinger> pingers = new ArrayList<Pinger>();
            // The title is read as a string list. In Bukkit, a title written as a single string
            // rather than a list reads as an empty list.
            final List<String> title = cfg.getStringList("menu_name");
            final boolean updateTitle = true;
            final String cmd_permission = cfg.getString("run_permission");
            final String cmd = cfg.getString("run_command");
            // Unlike loadMenus, a missing menu_size falls back to 9 here. menu_size is not needed
            // for registration.
            final int size = cfg.getInt("menu_size", 9);
            // Only top-level keys are walked. Menu-level keys such as menu_name fail the check
            // below because they have no ".ip" child, so only item sections produce Pingers.
            for (final String item : cfg.getKeys(false)) {
                // An item loads only when every one of these keys exists. That includes the
                // menu-level run_command, run_permission and menu_name; menu_size defaults to 9.
                // Only enchants, item_flags and item_amout are optional.
                if (cfg.get(item + ".ip") != null && cfg.get(item + ".port") != null && cfg.get(item + ".slot") != null && cfg.get(item + ".offline.id") != null && cfg.get(item + ".offline.data") != null && cfg.get(item + ".offline.name") != null && cfg.get(item + ".offline.lore") != null && cfg.get(item + ".loading.id") != null && cfg.get(item + ".loading.data") != null && cfg.get(item + ".loading.name") != null && cfg.get(item + ".loading.lore") != null && cfg.get(item + ".commands") != null && cfg.get(item + ".pinging") != null && cfg.get(item + ".join_msg_enabled") != null && cfg.get("run_command") != null && cfg.get("run_permission") != null && cfg.get("menu_name") != null) {
                    // Each missing list gets the sentinel that the parsing below treats as an
                    // empty list ("none:0" for enchants, "none" for flags). Writing the sentinel
                    // leaves the item's result unchanged while adding the key to the file.
                    if (cfg.get(item + ".offline.enchants") == null) {
                        final List<String> list = Arrays.asList("none:0");
                        cfg.set(item + ".offline.enchants", list);
                        update = true;
                    }
                    if (cfg.get(item + ".offline.item_flags") == null) {
                        final List<String> list = Arrays.asList("none");
                        cfg.set(item + ".offline.item_flags", list);
                        update = true;
                    }
                    if (cfg.get(item + ".loading.enchants") == null) {
                        final List<String> list = Arrays.asList("none:0");
                        cfg.set(item + ".loading.enchants", list);
                        update = true;
                    }
                    if (cfg.get(item + ".loading.item_flags") == null) {
                        final List<String> list = Arrays.asList("none");
                        cfg.set(item + ".loading.item_flags", list);
                        update = true;
                    }
                    // Saving rewrites the whole file from cfg, and the reload reads back what was
                    // just written, before this item's values are read.
                    if (update) {
                        try {
                            cfg.save(file);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            cfg.load(file);
                        }
                        catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                    }
                    // Fresh maps and lists per item, so no item shares its enchant or flag
                    // collections with another Pinger.
                    final HashMap<Enchantment, Integer> offline_ecn = new HashMap<Enchantment, Integer>();
                    final List<ItemFlag> offline_flags = new ArrayList<ItemFlag>();
                    final HashMap<Enchantment, Integer> loading_ecn = new HashMap<Enchantment, Integer>();
                    final List<ItemFlag> loading_flags = new ArrayList<ItemFlag>();

                    // The sentinel anywhere in the list disables the whole list, even next to real
                    // entries. Entries are "name:level", so "sharpness:2" gives DAMAGE_ALL at
                    // level 2. A missing or non-integer level or an unknown name skips that entry.
                    // A repeated name keeps the last level.
                    if (!cfg.getStringList(item + ".offline.enchants").contains("none:0")) {
                        for (final String ecn : cfg.getStringList(item + ".offline.enchants")) {
                            final String[] parts = ecn.split(":");
                            final String enchant = parts[0];
                            final String level = parts.length > 1 ? parts[1] : null;
                            if (isInteger(level)) {
                                final int amount = Integer.valueOf(level);
                                if (getEnchant(enchant) != null) {
                                    offline_ecn.put(getEnchant(enchant), amount);
                                }
                            }
                        }
                    }

                    // The loading enchant list follows the same sentinel and "name:level" rules as
                    // the offline list, into its own map.
                    if (!cfg.getStringList(item + ".loading.enchants").contains("none:0")) {
                        for (final String ecn : cfg.getStringList(item + ".loading.enchants")) {
                            final String[] parts = ecn.split(":");
                            final String enchant = parts[0];
                            final String level = parts.length > 1 ? parts[1] : null;
                            if (isInteger(level)) {
                                final int amount = Integer.valueOf(level);
                                if (getEnchant(enchant) != null) {
                                    loading_ecn.put(getEnchant(enchant), amount);
                                }
                            }
                        }
                    }

                    // Any "none" entry disables the whole flag list. Names resolve
                    // case-insensitively through getFlag, unknown names are skipped, and a
                    // repeated flag is added twice because this is a list, not a set.
                    if (!cfg.getStringList(item + ".loading.item_flags").contains("none")) {
                        for (final String flag : cfg.getStringList(item + ".loading.item_flags")) {
                            if (getFlag(flag) != null) {
                                loading_flags.add(getFlag(flag));
                            }
                        }
                    }
                    if (!cfg.getStringList(item + ".offline.item_flags").contains("none")) {
                        for (final String flag : cfg.getStringList(item + ".offline.item_flags")) {
                            if (getFlag(flag) != null) {
                                offline_flags.add(getFlag(flag));
                            }
                        }
                    }

                    // Read from the key spelled "item_amout" and kept as text, defaulting to "0".
                    // It is not parsed or range-checked here.
                    String item_amount = "0";
                    if (cfg.getString(item + ".item_amout") != null) {
                        item_amount = cfg.getString(item + ".item_amout");
                    }
                    final List<String> title_loading = new ArrayList<String>();
                    // An empty or non-list name becomes one line "§r ", so the name list passed on
                    // is never empty. Each real line has its & colour codes turned into § codes.
                    if (cfg.getStringList(item + ".loading.name").isEmpty()) {
                        title_loading.add("§r ");
                    }
                    else {
                        for (final String line : cfg.getStringList(item + ".loading.name")) {
                            title_loading.add(ChatColor.translateAlternateColorCodes('&', line));
                        }
                    }
                    final List<String> title_offline = new ArrayList<String>();
                    if (cfg.getStringList(item + ".offline.name").isEmpty()) {
                        title_offline.add("§r ");
                    }
                    else {
                        for (final String line : cfg.getStringList(item + ".offline.name")) {
                            title_offline.add(ChatColor.translateAlternateColorCodes('&', line));
                        }
                    }
                    final List<List<String>> lore_loading = new ArrayList<List<String>>();
                    final List<List<String>> lore_offline = new ArrayList<List<String>>();
                    // Lore must be a section whose child keys are variants, each a string list,
                    // taken in key order. A lore written as a plain list or string gives no
                    // variants. A child that is not a list still adds an empty variant, because
                    // getStringList returns an empty list for it.
                    if (!cfg.isString(item + ".loading.lore") && cfg.getConfigurationSection(item + ".loading.lore") != null && !cfg.getConfigurationSection(item + ".loading.lore").getKeys(false).isEmpty()) {
                        for (final String variant : cfg.getConfigurationSection(item + ".loading.lore").getKeys(false)) {
                            if (cfg.getStringList(item + ".loading.lore." + variant) != null) {
                                lore_loading.add(cfg.getStringList(item + ".loading.lore." + variant));
                            }
                        }
                    }
                    if (!cfg.isString(item + ".offline.lore") && cfg.getConfigurationSection(item + ".offline.lore") != null && !cfg.getConfigurationSection(item + ".offline.lore").getKeys(false).isEmpty()) {
                        for (final String variant : cfg.getConfigurationSection(item + ".offline.lore").getKeys(false)) {
                            if (cfg.getStringList(item + ".offline.lore." + variant) != null) {
                                lore_offline.add(cfg.getStringList(item + ".offline.lore." + variant));
                            }
                        }
                    }
                    // Byte.valueOf needs a whole number from -128 to 127. Any other value throws
                    // NumberFormatException, which nothing in this method catches, so loading
                    // stops at this item and later files are not read.
                    final Byte loading_data = Byte.valueOf(cfg.getString(item + ".loading.data"));
                    final Byte offline_data = Byte.valueOf(cfg.getString(item + ".offline.data"));
                    final String loading_id = cfg.getString(item + ".loading.id");
                    final String offline_id = cfg.getString(item + ".offline.id");
                    Material mat_loading = null;
                    // A numeric id is looked up through the numeric Material lookup and a text id
                    // by name. An id that resolves to no Material becomes BEDROCK, so both
                    // materials are never null when the Pinger is built.
                    if (isInteger(loading_id)) {
                        if (Material.getMaterial(Integer.valueOf(loading_id)) != null) {
                            mat_loading = Material.getMaterial(Integer.valueOf(loading_id));
                        }
                        else {
                            mat_loading = Material.BEDROCK;
                        }
                    }
                    else if (Material.getMaterial(loading_id) != null) {
                        mat_loading = Material.getMaterial(loading_id);
                    }
                    else {
                        mat_loading = Material.BEDROCK;
                    }
                    Material mat_offline = null;
                    if (isInteger(offline_id)) {
                        if (Material.getMaterial(Integer.valueOf(offline_id)) != null) {
                            mat_offline = Material.getMaterial(Integer.valueOf(offline_id));
                        }
                        else {
                            mat_offline = Material.BEDROCK;
                        }
                    }
                    else if (Material.getMaterial(offline_id) != null) {
                        mat_offline = Material.getMaterial(offline_id);
                    }
                    else {
                        mat_offline = Material.BEDROCK;
                    }
                    // The slot is 1-based in the file: slot 1 gives index 0, and slot 9 gives 8. A
                    // value that is not a YAML number reads as 0, which gives -1.
                    final int slot = cfg.getInt(item + ".slot") - 1;
                    // A pinging value that is not a boolean reads as false. A port that is not a
                    // number reads as 0.
                    final boolean ping = cfg.getBoolean(item + ".pinging");
                    final String name = item;
                    final String ip = cfg.getString(item + ".ip");
                    final int port = cfg.getInt(item + ".port");
                    final boolean msg_enabled = cfg.getBoolean(item + ".join_msg_enabled");
                    // The commands are copied into a new list, so later changes to cfg cannot
                    // affect the Pinger.
                    final List<String> commands = new ArrayList<String>();
                    for (final String command : cfg.getStringList(item + ".commands")) {
                        commands.add(command);
                    }
                    // The loading and offline arguments do not follow one order: lore lists
                    // loading first, titles, materials and data bytes offline or loading in mixed
                    // order. Each pair has the same type, so swapping two of them still compiles
                    // and only shows the wrong state.
                    pingers.add(new Pinger(name, ip, port, lore_loading, lore_offline, title_offline, title_loading, mat_offline, mat_loading, loading_data, offline_data, commands, msg_enabled, ping, slot, item_amount, offline_ecn, offline_flags, loading_ecn, loading_flags));
                }
            }
            // Registration checks only the three menu-level keys, so a file whose item sections
            // all fail validation still registers an empty menu.
            if (cfg.get("menu_name") != null && cfg.get("run_command") != null && cfg.get("run_permission") != null) {
                final PMenu menu = new PMenu(pingers, file.getName(), title, size, cmd, cmd_permission, updateTitle);
                Utils.pMenus.add(menu);
                Debug.info("[PMenu] File: " + file.getName() + " registered...");
            }
        }
    }

    /**
     * Same flow as loadProfessionalMenus, for the NormalMenus folder and its bundled servers.yml.
     * Each item has online, full and offline states, each with its own name, id, data, lore,
     * enchants and flags, and becomes an Item.
     */
    public static void loadMenus() {
        final File folder = new File(Main.getInstance().getDataFolder() + File.separator + "NormalMenus" + File.separator);
        if (!folder.exists()) {
            folder.mkdir();
            final File example = new File(folder, "servers.yml");
            try (final InputStream in = Main.getInstance().getResource("servers.yml")) {
                Files.copy(in, example.toPath());
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        final File[] files = folder.listFiles();
        for (final File file : files) {
            boolean update = false;
            final YamlConfiguration cfg = new YamlConfiguration();
            try {
                cfg.load(file);
            }
            catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
            final List<Item> items = new ArrayList<Item>();
            final List<String> title = cfg.getStringList("menu_name");
            // There is no default here: a missing menu_size reads as 0. Such a file fails both the
            // item check and registration, so size 0 never reaches an NMenu.
            final int size = cfg.getInt("menu_size");
            final boolean updateTitle = true;
            final String cmd_permission = cfg.getString("run_permission");
            final String cmd = cfg.getString("run_command");
            for (final String item : cfg.getKeys(false)) {
                // Every listed key must exist for the item to load, including menu-level menu_size
                // along with run_command, run_permission and menu_name. Only enchants, item_flags
                // and item_amout are optional.
                if (cfg.get(item + ".ip") != null && cfg.get(item + ".port") != null && cfg.get(item + ".slot") != null && cfg.get(item + ".online.name") != null && cfg.get(item + ".online.id") != null && cfg.get(item + ".online.data") != null && cfg.get(item + ".online.lore") != null && cfg.get(item + ".full.name") != null && cfg.get(item + ".full.id") != null && cfg.get(item + ".full.data") != null && cfg.get(item + ".full.lore") != null && cfg.get(item + ".offline.name") != null && cfg.get(item + ".offline.id") != null && cfg.get(item + ".offline.data") != null && cfg.get(item + ".offline.lore") != null && cfg.get(item + ".pinging") != null && cfg.get(item + ".commands") != null && cfg.get(item + ".join_msg_enabled") != null && cfg.get("run_command") != null && cfg.get("run_permission") != null && cfg.get("menu_name") != null && cfg.get("menu_size") != null) {
                    // Missing enchant and flag lists for all three states get the same sentinels
                    // as in the professional loader, and the file is marked for rewrite.
                    if (cfg.get(item + ".offline.enchants") == null) {
                        final List<String> list = Arrays.asList("none:0");
                        cfg.set(item + ".offline.enchants", list);
                        update = true;
                    }
                    if (cfg.get(item + ".offline.item_flags") == null) {
                        final List<String> list = Arrays.asList("none");
                        cfg.set(item + ".offline.item_flags", list);
                        update = true;
                    }
                    if (cfg.get(item + ".online.enchants") == null) {
                        final List<String> list = Arrays.asList("none:0");
                        cfg.set(item + ".online.enchants", list);
                        update = true;
                    }
                    if (cfg.get(item + ".online.item_flags") == null) {
                        final List<String> list = Arrays.asList("none");
                        cfg.set(item + ".online.item_flags", list);
                        update = true;
                    }
                    if (cfg.get(item + ".full.enchants") == null) {
                        final List<String> list = Arrays.asList("none:0");
                        cfg.set(item + ".full.enchants", list);
                        update = true;
                    }
                    if (cfg.get(item + ".full.item_flags") == null) {
                        final List<String> list = Arrays.asList("none");
                        cfg.set(item + ".full.item_flags", list);
                        update = true;
                    }
                    // The save and reload happen inside the item loop, before this item is parsed.
                    // As in the professional loader, update is never reset, so each later item
                    // repeats them.
                    if (update) {
                        try {
                            cfg.save(file);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            cfg.load(file);
                        }
                        catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                    }
                    // Declared before parsing but read only further down, from the "item_amout"
                    // key. It stays "0" when the key is absent.
                    String item_amount = "0";
                    final HashMap<Enchantment, Integer> offline_ecn = new HashMap<Enchantment, Integer>();
                    final List<ItemFlag> offline_flags = new ArrayList<ItemFlag>();
                    final HashMap<Enchantment, Integer> online_ecn = new HashMap<Enchantment, Integer>();
                    final List<ItemFlag> online_flags = new ArrayList<ItemFlag>();
                    final HashMap<Enchantment, Integer> full_ecn = new HashMap<Enchantment, Integer>();
                    final List<ItemFlag> full_flags = new ArrayList<ItemFlag>();
                    // Each state's enchant list follows the sentinel and "name:level" rules of the
                    // professional loader. For example, "efficiency:5" puts DIG_SPEED at level 5
                    // in that state's map.
                    if (!cfg.getStringList(item + ".offline.enchants").contains("none:0")) {
                        for (final String ecn : cfg.getStringList(item + ".offline.enchants")) {
                            final String[] parts = ecn.split(":");
                            final String enchant = parts[0];
                            final String level = parts.length > 1 ? parts[1] : null;
                            if (isInteger(level)) {
                                final int amount = Integer.valueOf(level);
                                if (getEnchant(enchant) != null) {
                                    offline_ecn.put(getEnchant(enchant), amount);
                                }
                            }
                        }
                    }
                    if (!cfg.getStringList(item + ".online.enchants").contains("none:0")) {
                        for (final String ecn : cfg.getStringList(item + ".online.enchants")) {
                            final String[] parts = ecn.split(":");
                            final String enchant = parts[0];
                            final String level = parts.length > 1 ? parts[1] : null;
                            if (isInteger(level)) {
                                final int amount = Integer.valueOf(level);
                                if (getEnchant(enchant) != null) {
                                    online_ecn.put(getEnchant(enchant), amount);
                                }
                            }
                        }
                    }
                    if (!cfg.getStringList(item + ".full.enchants").contains("none:0")) {
                        for (final String ecn : cfg.getStringList(item + ".full.enchants")) {
                            final String[] parts = ecn.split(":");
                            final String enchant = parts[0];
                            final String level = parts.length > 1 ? parts[1] : null;
                            if (isInteger(level)) {
                                final int amount = Integer.valueOf(level);
                                if (getEnchant(enchant) != null) {
                                    full_ecn.put(getEnchant(enchant), amount);
                                }
                            }
                        }
                    }
                    // The flag lists follow the same "none" rule as in the professional loader,
                    // once each for the online, offline and full states.
                    if (!cfg.getStringList(item + ".online.item_flags").contains("none")) {
                        for (final String flag : cfg.getStringList(item + ".online.item_flags")) {
                            if (getFlag(flag) != null) {
                                online_flags.add(getFlag(flag));
                            }
                        }
                    }
                    if (!cfg.getStringList(item + ".offline.item_flags").contains("none")) {
                        for (final String flag : cfg.getStringList(item + ".offline.item_flags")) {
                            if (getFlag(flag) != null) {
                                offline_flags.add(getFlag(flag));
                            }
                        }
                    }
                    if (!cfg.getStringList(item + ".full.item_flags").contains("none")) {
                        for (final String flag : cfg.getStringList(item + ".full.item_flags")) {
                            if (getFlag(flag) != null) {
                                full_flags.add(getFlag(flag));
                            }
                        }
                    }
                    if (cfg.getString(item + ".item_amout") != null) {
                        item_amount = cfg.getString(item + ".item_amout");
                    }
                    // Each state's name lines get & colour codes translated. An empty or non-list
                    // name becomes the single line "§r ".
                    final List<String> online_title = new ArrayList<String>();
                    if (cfg.getStringList(item + ".online.name").isEmpty()) {
                        online_title.add("§r ");
                    }
                    else {
                        for (final String line : cfg.getStringList(item + ".online.name")) {
                            online_title.add(ChatColor.translateAlternateColorCodes('&', line));
                        }
                    }
                    final List<String> offline_title = new ArrayList<String>();
                    if (cfg.getStringList(item + ".offline.name").isEmpty()) {
                        offline_title.add("§r ");
                    }
                    else {
                        for (final String line : cfg.getStringList(item + ".offline.name")) {
                            offline_title.add(ChatColor.translateAlternateColorCodes('&', line));
                        }
                    }
                    final List<String> full_title = new ArrayList<String>();
                    if (cfg.getStringList(item + ".full.name").isEmpty()) {
                        full_title.add("§r ");
                    }
                    else {
                        for (final String line : cfg.getStringList(item + ".full.name")) {
                            full_title.add(ChatColor.translateAlternateColorCodes('&', line));
                        }
                    }
                    final List<List<String>> online_lore = new ArrayList<List<String>>();
                    final List<List<String>> offline_lore = new ArrayList<List<String>>();
                    final List<List<String>> full_lore = new ArrayList<List<String>>();
                    // There is no emptiness check here, but an empty lore section yields no
                    // variants anyway. A plain list or string lore gives an empty variant list, as
                    // in the professional loader.
                    if (!cfg.isString(item + ".online.lore") && cfg.getConfigurationSection(item + ".online.lore") != null) {
                        for (final String variant : cfg.getConfigurationSection(item + ".online.lore").getKeys(false)) {
                            if (cfg.getStringList(item + ".online.lore." + variant) != null) {
                                online_lore.add(cfg.getStringList(item + ".online.lore." + variant));
                            }
                        }
                    }
                    if (!cfg.isString(item + ".offline.lore") && cfg.getConfigurationSection(item + ".offline.lore") != null) {
                        for (final String variant : cfg.getConfigurationSection(item + ".offline.lore").getKeys(false)) {
                            if (cfg.getStringList(item + ".offline.lore." + variant) != null) {
                                offline_lore.add(cfg.getStringList(item + ".offline.lore." + variant));
                            }
                        }
                    }
                    if (!cfg.isString(item + ".full.lore") && cfg.getConfigurationSection(item + ".full.lore") != null) {
                        for (final String variant : cfg.getConfigurationSection(item + ".full.lore").getKeys(false)) {
                            if (cfg.getStringList(item + ".full.lore." + variant) != null) {
                                full_lore.add(cfg.getStringList(item + ".full.lore." + variant));
                            }
                        }
                    }
                    // The 1-based slot from the file becomes a 0-based index. A value that is not
                    // a number gives -1.
                    final int slot = cfg.getInt(item + ".slot") - 1;
                    final String name = item;
                    final String ip = cfg.getString(item + ".ip");
                    final int port = cfg.getInt(item + ".port");
                    final String online_id = cfg.getString(item + ".online.id");
                    // Each of the three data bytes must parse as a whole number from -128 to 127.
                    // Otherwise NumberFormatException leaves loadMenus, and the remaining items
                    // and files are not read.
                    final Byte online_data = Byte.valueOf(cfg.getString(item + ".online.data"));
                    final String full_id = cfg.getString(item + ".full.id");
                    final Byte full_data = Byte.valueOf(cfg.getString(item + ".full.data"));
                    final String offline_id = cfg.getString(item + ".offline.id");
                    final Byte offline_data = Byte.valueOf(cfg.getString(item + ".offline.data"));
                    final boolean ping = cfg.getBoolean(item + ".pinging");
                    final boolean msg_enabled = cfg.getBoolean(item + ".join_msg_enabled");
                    // Material resolution matches the professional loader: a numeric id or a name,
                    // falling back to BEDROCK. All three materials are therefore non-null.
                    Material mat_online = null;
                    if (isInteger(online_id)) {
                        if (Material.getMaterial(Integer.valueOf(online_id)) != null) {
                            mat_online = Material.getMaterial(Integer.valueOf(online_id));
                        }
                        else {
                            mat_online = Material.BEDROCK;
                        }
                    }
                    else if (Material.getMaterial(online_id) != null) {
                        mat_online = Material.getMaterial(online_id);
                    }
                    else {
                        mat_online = Material.BEDROCK;
                    }
                    Material mat_offline = null;
                    if (isInteger(offline_id)) {
                        if (Material.getMaterial(Integer.valueOf(offline_id)) != null) {
                            mat_offline = Material.getMaterial(Integer.valueOf(offline_id));
                        }
                        else {
                            mat_offline = Material.BEDROCK;
                        }
                    }
                    else if (Material.getMaterial(offline_id) != null) {
                        mat_offline = Material.getMaterial(offline_id);
                    }
                    else {
                        mat_offline = Material.BEDROCK;
                    }
                    Material mat_full = null;
                    if (isInteger(full_id)) {
                        if (Material.getMaterial(Integer.valueOf(full_id)) != null) {
                            mat_full = Material.getMaterial(Integer.valueOf(full_id));
                        }
                        else {
                            mat_full = Material.BEDROCK;
                        }
                    }
                    else if (Material.getMaterial(full_id) != null) {
                        mat_full = Material.getMaterial(full_id);
                    }
                    else {
                        mat_full = Material.BEDROCK;
                    }
                    final List<String> commands = new ArrayList<String>();
                    for (final String command : cfg.getStringList(item + ".commands")) {
                        commands.add(command);
                    }
                    // Unlike the Pinger call, arguments come in a steady online, offline, full
                    // order within each group, and each state's enchants are followed by its
                    // flags.
                    items.add(new Item(name, mat_online, mat_offline, mat_full, online_data, offline_data, full_data, online_title, offline_title, full_title, online_lore, offline_lore, full_lore, ip, port, ping, commands, msg_enabled, slot, item_amount, online_ecn, online_flags, offline_ecn, offline_flags, full_ecn, full_flags));
                }
            }
            // Registration also needs menu_size here, matching the item check, so only files with
            // all four menu-level keys appear in nMenus.
            if (cfg.get("menu_name") != null && cfg.get("menu_size") != null && cfg.get("run_command") != null && cfg.get("run_permission") != null) {

                // updateTitle is always true and becomes the value menu.isUpdateTitle() reports.
                final NMenu menu = new NMenu(items, file.getName(), title, size, cmd, cmd_permission, updateTitle);
                Utils.nMenus.add(menu);
                Debug.info("[Menu] File: " + file.getName() + " registered...");
            }
        }
    }

    /**
     * Runs one clicked entry's command strings in list order for player p. item_s or pg supplies
     * server-status tokens, and either may be null. Each string is tested against every action, so
     * one string can trigger several actions, and an opened menu does not stop the later strings
     * from running.
     */
    public static void cmd(final List<String> commands, final Player p, final Item item_s, final Pinger pg) {
        for (final String cmd : commands) {
            // contains, not startsWith, so the prefix may appear anywhere. replace then removes
            // every copy of it: "send_server: lobby" sends the player to "lobby".
            if (cmd.contains("send_server: ")) {
                String server = cmd.replace("send_server: ", "");
                boolean msg = false;
                // The join-message flag comes from item_s when present, otherwise from pg. With
                // both null, no join message is sent.
                if (item_s != null) {
                    msg = item_s.isMsgEnabled();
                }
                else if (pg != null) {
                    msg = pg.isMsgEnabled();
                }
                // pg's values fill {ONLINE}, {MAX_PLAYERS} and {MOTD} first. If both sources are
                // present, item_s finds no tokens left, so pg wins. With neither present, the
                // tokens stay as literal text.
                if (pg != null) {
                    server = server.replace("{ONLINE}", String.valueOf(pg.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(pg.getMax())).replace("{MOTD}", String.valueOf(pg.getMotd()));
                }
                if (item_s != null) {
                    server = server.replace("{ONLINE}", String.valueOf(item_s.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(item_s.getMax())).replace("{MOTD}", String.valueOf(item_s.getMotd()));
                }
                // PlaceholderAPI runs before playerReplacements and charactersReplacements, so
                // tokens produced by its output are also expanded by those two passes.
                if (Main.placeholders) {
                    server = PlaceholderAPI.setPlaceholders(p, server);
                }
                // The final server name goes to send, which may show the join message and then
                // emits the BungeeCord Connect request.
                send(p, charactersReplacements(playerReplacements(server, p)), msg);
            }
            if (cmd.contains("console_command: ")) {
                String line = cmd.replace("console_command: ", "");
                if (pg != null) {
                    line = line.replace("{ONLINE}", String.valueOf(pg.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(pg.getMax())).replace("{MOTD}", String.valueOf(pg.getMotd()));
                }
                if (item_s != null) {
                    line = line.replace("{ONLINE}", String.valueOf(item_s.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(item_s.getMax())).replace("{MOTD}", String.valueOf(item_s.getMotd()));
                }
                if (Main.placeholders) {
                    line = PlaceholderAPI.setPlaceholders(p, line);
                }
                final String command = charactersReplacements(playerReplacements(line, p));
                // The console sender runs the text as given, without a leading slash, with the
                // console's permissions.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
            if (cmd.contains("player_command: ")) {
                String line = cmd.replace("player_command: ", "");
                if (pg != null) {
                    line = line.replace("{ONLINE}", String.valueOf(pg.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(pg.getMax())).replace("{MOTD}", String.valueOf(pg.getMotd()));
                }
                if (item_s != null) {
                    line = line.replace("{ONLINE}", String.valueOf(item_s.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(item_s.getMax())).replace("{MOTD}", String.valueOf(item_s.getMotd()));
                }
                if (Main.placeholders) {
                    line = PlaceholderAPI.setPlaceholders(p, line);
                }
                final String command = charactersReplacements(playerReplacements(line, p));
                // Chat text beginning with "/" is handled as a command the player typed, so it
                // runs with the player's own permissions.
                p.chat("/" + command);
            }
            if (cmd.contains("send_message: ")) {
                String line = cmd.replace("send_message: ", "");
                if (pg != null) {
                    line = line.replace("{ONLINE}", String.valueOf(pg.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(pg.getMax())).replace("{MOTD}", String.valueOf(pg.getMotd()));
                }
                if (item_s != null) {
                    line = line.replace("{ONLINE}", String.valueOf(item_s.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(item_s.getMax())).replace("{MOTD}", String.valueOf(item_s.getMotd()));
                }
                if (Main.placeholders) {
                    line = PlaceholderAPI.setPlaceholders(p, line);
                }
                // Colour translation runs last, so & codes inside substituted values, such as a
                // display name, are coloured too.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', charactersReplacements(playerReplacements(line, p))));
            }
            // Only the exact text "close_inventory: true" triggers a close; "close_inventory:
            // false" does nothing.
            if (cmd.contains("close_inventory: true")) {
                p.closeInventory();
            }
            if (cmd.contains("open_menu_professional: ")) {
                // Stripping ".yml" and adding it back makes "games" and "games.yml" both look up
                // "games.yml", matching the file names the loader registers.
                String config_name = cmd.replace("open_menu_professional: ", "");
                config_name = config_name.replace(".yml", "");
                final PMenu menu = Main.getInstance().getPMenuByConfigName(config_name + ".yml");
                // The inventory is closed before the lookup, so a menu name that does not resolve
                // still closes the current view.
                p.closeInventory();
                if (menu != null) {
                    p.closeInventory();
                    // Any tracked menu of either kind for this player gets close() before the new
                    // PlayerMenu is built.
                    if (getNMenuByPlayer(p) != null) {
                        getNMenuByPlayer(p).close();
                    }
                    if (getPMenuByPlayer(p) != null) {
                        getPMenuByPlayer(p).close();
                    }
                    // The professional PlayerMenu takes the pingers before the name and title,
                    // while PlayerMenu_2 below takes them after the title.
                    new PlayerMenu(p, menu.pingers, menu.getName(), menu.getTitle(), menu.getSize(), menu.isUpdateTitle());
                }
                else {
                    // Here every "&" becomes "§" with a plain replace, unlike the
                    // translateAlternateColorCodes used for other messages.
                    p.sendMessage(Main.getInstance().no_exist.replace("&", "§"));
                }
            }
            if (cmd.contains("open_menu_normal: ")) {
                String config_name = cmd.replace("open_menu_normal: ", "");
                config_name = config_name.replace(".yml", "");
                final NMenu menu = Main.getInstance().getMenuByConfigName(config_name + ".yml");
                p.closeInventory();
                if (menu != null) {
                    p.closeInventory();
                    if (getNMenuByPlayer(p) != null) {
                        getNMenuByPlayer(p).close();
                    }
                    if (getPMenuByPlayer(p) != null) {
                        getPMenuByPlayer(p).close();
                    }
                    // A normal menu opens with the same close-first sequence, with the argument
                    // order PlayerMenu_2 takes.
                    new PlayerMenu_2(p, menu.getName(), menu.getTitle(), menu.pingers, menu.getSize(), menu.isUpdateTitle());
                }
                else {
                    p.sendMessage(Main.getInstance().no_exist.replace("&", "§"));
                }
            }
        }
    }

    /**
     * Linear scan of nPlayers that matches on exact, case-sensitive player name and returns the
     * first match, or null when the player has none.
     */
    public static PlayerMenu_2 getNMenuByPlayer(final Player p) {
        for (final PlayerMenu_2 pm : Utils.nPlayers) {
            if (pm.player.getName().equals(p.getName())) {
                return pm;
            }
        }
        return null;
    }

    /**
     * Same name-based scan over pPlayers. It returns the first match or null.
     */
    public static PlayerMenu getPMenuByPlayer(final Player p) {
        for (final PlayerMenu pm : Utils.pPlayers) {
            if (pm.player.getName().equals(p.getName())) {
                return pm;
            }
        }
        return null;
    }

    /**
     * Asks the BungeeCord proxy to move player to server, optionally greeting them first. The
     * player must be online for the plugin message to be delivered.
     */
    public static void send(final Player player, final String server, final boolean msg) {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(b);
        try {
            if (msg) {
                // The join message's {SERVER} token becomes the target server name, and its &
                // codes are translated, before the connect request goes out.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().join_message.replace("{SERVER}", server)));
            }
            // The payload is the BungeeCord "Connect" subchannel followed by the server name, each
            // written as modified UTF-8 with a two-byte length prefix.
            out.writeUTF("Connect");
            out.writeUTF(server);
        }
        catch (IOException er) {
            player.sendMessage("§cError!");
        }
        // The message is sent on the "BungeeCord" channel, which must be registered as an outgoing
        // channel with Bukkit's messenger for it to be delivered.
        player.sendPluginMessage(Main.getInstance(), "BungeeCord", b.toByteArray());
    }

    /**
     * Reads the minor version from the CraftBukkit package suffix. lastIndexOf('.') finds the last
     * dot, and a suffix "v1_N_R1" yields N. A suffix whose first part is not "v1" returns 10. A
     * non-numeric second part throws NumberFormatException.
     */
    public static int getVersion() {
        final String packageName = Bukkit.getServer().getClass().getPackage().getName();
        final String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        final String[] split = version.split("_");
        if (split[0].equals("v1")) {
            return Integer.parseInt(split[1]);
        }
        return 10;
    }

    /**
     * Returns the last segment of the server's package name, such as "v1_8_R3" from
     * "org.bukkit.craftbukkit.v1_8_R3". A package with no version suffix returns "craftbukkit".
     */
    public static String getSpigotVersion() {
        final String packageName = Main.getInstance().getServer().getClass().getPackage().getName();
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * Returns true only when Integer.parseInt accepts the text. "12" and "-3" pass. "", " 5",
     * "1.0" and "3000000000", which overflows int, return false. The loaders rely on null
     * returning false when an enchant entry has no ":level" part.
     */
    public static boolean isInteger(final String str) {
        try {
            Integer.parseInt(str);
            return true;
        }
        catch (NumberFormatException nfe) {
            return false;
        }
        catch (NullPointerException npe) {
            return false;
        }
    }

    /**
     * Replaces per-player tokens. Several values are cut to int and then printed as double: health
     * 19.5 shows "19.0", and an X of -3.7 shows "-3.0" because the cast truncates toward zero. Fly
     * and walk speeds are shown as they are, e.g. "0.2". Being static synchronized, this shares the
     * Utils.class lock with charactersReplacements.
     */
    public static synchronized String playerReplacements(final String command, final Player p) {
        // Every getter runs even when its token is absent from the text. The game mode name is
        // shown with only its first letter capitalised, so SURVIVAL shows "Survival".
        String text = command.replace("{PLAYER}", p.getName()).replace("{PLAYER_DISPLAY_NAME}", p.getDisplayName()).replace("{PLAYER_LEVEL}", String.valueOf(p.getLevel())).replace("{PLAYER_HEALTH}", String.valueOf((double) (int) p.getHealth())).replace("{PLAYER_FOOD_LEVEL}", String.valueOf(p.getFoodLevel())).replace("{PLAYER_FLY_SPEED}", String.valueOf(p.getFlySpeed())).replace("{PLAYER_WALK_SPEED}", String.valueOf(p.getWalkSpeed())).replace("{PLAYER_EXP}", String.valueOf((double) p.getExp())).replace("{PLAYER_LOC_X}", String.valueOf((double) (int) p.getLocation().getX())).replace("{PLAYER_LOC_Y}", String.valueOf((double) (int) p.getLocation().getY())).replace("{PLAYER_LOC_Z}", String.valueOf((double) (int) p.getLocation().getZ())).replace("{PLAYER_LOC_PITCH}", String.valueOf((double) (int) p.getLocation().getPitch())).replace("{PLAYER_LOC_YAW}", String.valueOf((double) (int) p.getLocation().getYaw())).replace("{PLAYER_LOC_WORLD}", String.valueOf(p.getLocation().getWorld().getName())).replace("{PLAYER_IP_ADDRESS}", String.valueOf(p.getAddress().getHostString())).replace("{PLAYER_GAMEMODE}", String.valueOf(String.valueOf(p.getGameMode().name().substring(0, 1).toUpperCase()) + p.getGameMode().name().substring(1, p.getGameMode().name().length()).toLowerCase())).replace("{PLAYER_UUID}", String.valueOf(p.getUniqueId().toString())).replace("{PLAYER_PING}", String.valueOf(Main.getInstance().getPing(p)));
        // Kill and death tokens are replaced only when the Stats flag is on and that plugin is
        // loaded with a database. They take whatever text db.get returns.
        if (Main.getInstance().stats) {
            final sk.Solmelor.Stats.Main st = (sk.Solmelor.Stats.Main) Bukkit.getServer().getPluginManager().getPlugin("Stats");
            if (st != null && st.db != null) {
                text = text.replace("{PVP_STATS_KILLS}", st.db.get(p.getName(), Type.KILLS)).replace("{PVP_STATS_DEATHS}", st.db.get(p.getName(), Type.DEATHS));
            }
        }
        // TNTRun stats are fetched only when that plugin reports itself loaded. All three counts
        // are read on every call.
        if (Main.getInstance().tntrun) {
            final TNTRun tt = TNTRun.get();
            if (tt != null && tt.loaded) {
                final int blocks = TNTRunAPI.getStats(p, MySQL.StatsType.BLOCKS_DESTROYED);
                final int loss = TNTRunAPI.getStats(p, MySQL.StatsType.LOSES);
                final int wins = TNTRunAPI.getStats(p, MySQL.StatsType.VICTORIES);
                text = text.replace("{TNTRUN_DESTROYED_BLOCKS}", String.valueOf(blocks)).replace("{TNTRUN_LOSSES}", String.valueOf(loss)).replace("{TNTRUN_WINS}", String.valueOf(wins));
            }
        }
        // BedwarsRel tokens are filled only when its statistics are enabled. The K/D value prints
        // as a double, such as "1.5".
        if (Main.getInstance().bw) {
            final BedwarsRel mainBW = BedwarsRel.getInstance();
            if (mainBW != null && mainBW.statisticsEnabled()) {
                final int kills = mainBW.getPlayerStatisticManager().getStatistic(p).getKills();
                final int deaths = mainBW.getPlayerStatisticManager().getStatistic(p).getDeaths();
                final int wins = mainBW.getPlayerStatisticManager().getStatistic(p).getWins();
                final int losses = mainBW.getPlayerStatisticManager().getStatistic(p).getLoses();
                final int destroyed_beds = mainBW.getPlayerStatisticManager().getStatistic(p).getDestroyedBeds();
                final int score = mainBW.getPlayerStatisticManager().getStatistic(p).getScore();
                final int games = mainBW.getPlayerStatisticManager().getStatistic(p).getGames();
                final double kd = mainBW.getPlayerStatisticManager().getStatistic(p).getKD();
                text = text.replace("{BW_KILLS}", String.valueOf(kills)).replace("{BW_DEATHS}", String.valueOf(deaths)).replace("{BW_WINS}", String.valueOf(wins)).replace("{BW_LOSSES}", String.valueOf(losses)).replace("{BW_DESTROYED_BEDS}", String.valueOf(destroyed_beds)).replace("{BW_SCORE}", String.valueOf(score)).replace("{BW_PLAYED_GAMES}", String.valueOf(games)).replace("{BW_KD}", String.valueOf(kd));
            }
        }
        return text;
    }

    /**
     * Turns bracket tokens into symbols, such as "[YES]" into "✔", and fills per-arena and
     * per-game tokens. Token names include the arena, game and team names.
     */
    public static synchronized String charactersReplacements(final String command) {
        String text = command.replace("[YES]", "✔").replace("[NO]", "✘").replace("[X]", "█").replace("[<3]", "❤").replace("[ARROW_UP]", "⇧").replace("[ARROW_DOWN]", "⇩").replace("[ARROW_RIGHT]", "⇨").replace("[ARROW_LEFT]", "⇦").replace("[NOTE]", "♫").replace("[STAR]", "✪");
        if (Main.getInstance().tntrun) {
            final TNTRun tt = TNTRun.get();
            if (tt != null && tt.loaded) {
                // Tokens are built from each arena's name, so arena "A1" fills
                // "{TNTRUN_ARENA_A1_PLAYERS}". With arenas "A" and "A_MAX",
                // "{TNTRUN_ARENA_A_MAX_PLAYERS}" fits both, and the arena iterated first fills it.
                // A state with no entry in string_states prints "null".
                for (final Arena a : TNTRun.get().arens) {
                    text = text.replace("{TNTRUN_ARENA_" + a.name + "_STARTING_TIME}", String.valueOf(a.time)).replace("{TNTRUN_ARENA_" + a.name + "_PLAYERS}", String.valueOf(a.players.size())).replace("{TNTRUN_ARENA_" + a.name + "_MAX_PLAYERS}", String.valueOf(a.maxPlayers)).replace("{TNTRUN_ARENA_" + a.name + "_MIN_PLAYERS}", String.valueOf(a.minPlayers)).replace("{TNTRUN_ARENA_" + a.name + "_NAME}", String.valueOf(a.name)).replace("{TNTRUN_ARENA_" + a.name + "_SPECTATORS}", String.valueOf(a.spectators.size())).replace("{TNTRUN_ARENA_" + a.name + "_STATUS}", ChatColor.translateAlternateColorCodes('&', String.valueOf(TNTRun.get().string_states.get(a.state.name()))));
                }
            }
        }
        if (Main.getInstance().bw) {
            final BedwarsRel mainBW = BedwarsRel.getInstance();
            if (mainBW != null) {
                for (final Game game : mainBW.getGameManager().getGames()) {
                    text = text.replace("{BW_GAME_" + game.getName() + "_PLAYERS}", String.valueOf(game.getPlayers().size())).replace("{BW_GAME_" + game.getName() + "_MAX_PLAYERS}", String.valueOf(game.getMaxPlayers())).replace("{BW_GAME_" + game.getName() + "_MIN_PLAYERS}", String.valueOf(game.getMinPlayers())).replace("{BW_GAME_" + game.getName() + "_NAME}", String.valueOf(game.getName())).replace("{BW_GAME_" + game.getName() + "_SPECTATORS}", String.valueOf(game.getFreePlayers().size())).replace("{BW_GAME_" + game.getName() + "_STATUS}", String.valueOf(getStatus(game))).replace("{BW_GAME_" + game.getName() + "_REGION_NAME}", String.valueOf(game.getRegionName())).replace("{BW_GAME_" + game.getName() + "_TIME_LEFT}", String.valueOf(game.getTimeLeft())).replace("{BW_GAME_" + game.getName() + "_PLAYING_TEAMS_SIZE}", String.valueOf(game.getPlayingTeams().size())).replace("{BW_GAME_" + game.getName() + "_ALL_TEAMS_SIZE}", String.valueOf(game.getTeams().values().size()));
                    // The starting time is the running lobby countdown's counter. Without a
                    // countdown it is BedwarsRel's configured lobbytime.
                    final int sec = (game.getLobbyCountdown() != null) ? game.getLobbyCountdown().getCounter() : mainBW.getConfig().getInt("lobbytime");
                    text = text.replace("{BW_GAME_" + game.getName() + "_STARTING_TIME}", String.valueOf(sec));
                    // Team tokens include the game name, so team "Red" in game "g1" fills
                    // "{BW_GAME_g1_TEAM_Red_PLAYERS}" and "{BW_GAME_g1_TEAM_Red_MAX_PLAYERS}".
                    for (final Team team : game.getTeams().values()) {
                        text = text.replace("{BW_GAME_" + game.getName() + "_TEAM_" + team.getName() + "_PLAYERS}", String.valueOf(team.getPlayers().size())).replace("{BW_GAME_" + game.getName() + "_TEAM_" + team.getName() + "_MAX_PLAYERS}", String.valueOf(team.getMaxPlayers()));
                    }
                }
            }
        }
        return text;
    }

    /**
     * A waiting game that is full shows BedwarsRel's "full" label in red. Any other state uses the
     * key "sign.gamestate." plus the state name in lower case, so RUNNING uses
     * "sign.gamestate.running".
     */
    private static String getStatus(final Game game) {
        String gameString;
        if (game.getState() == GameState.WAITING && game.isFull()) {
            gameString = ChatColor.RED + BedwarsRel._l("sign.gamestate.full");
        }
        else {
            gameString = BedwarsRel._l("sign.gamestate." + game.getState().toString().toLowerCase());
        }
        return gameString;
    }

    /**
     * Maps short enchant names, matched case-insensitively, to Bukkit constants. Names are written
     * without spaces or underscores, so "FireAspect" resolves and "fire_aspect" returns null.
     * Unknown names return null, and the callers skip those entries.
     */
    private static Enchantment getEnchant(final String key) {
        switch (key.toLowerCase()) {
            case "sharpness": {
                return Enchantment.DAMAGE_ALL;
            }
            case "smite": {
                return Enchantment.DAMAGE_UNDEAD;
            }
            case "baneofarthropods": {
                return Enchantment.DAMAGE_ARTHROPODS;
            }
            case "knockback": {
                return Enchantment.KNOCKBACK;
            }
            case "fireaspect": {
                return Enchantment.FIRE_ASPECT;
            }
            case "looting": {
                return Enchantment.LOOT_BONUS_MOBS;
            }
            case "efficiency": {
                return Enchantment.DIG_SPEED;
            }
            case "silktouch": {
                return Enchantment.SILK_TOUCH;
            }
            case "unbreaking": {
                return Enchantment.DURABILITY;
            }
            case "fortune": {
                return Enchantment.LOOT_BONUS_BLOCKS;
            }
            case "power": {
                return Enchantment.ARROW_DAMAGE;
            }
            case "punch": {
                return Enchantment.ARROW_KNOCKBACK;
            }
            case "flame": {
                return Enchantment.ARROW_FIRE;
            }
            case "infinity": {
                return Enchantment.ARROW_INFINITE;
            }
            case "luckofthesea": {
                return Enchantment.LUCK;
            }
            case "lure": {
                return Enchantment.LURE;
            }
            // "luck" and "luckofthesea" both resolve to Enchantment.LUCK, so listing both on one
            // item keeps whichever level comes last.
            case "luck": {
                return Enchantment.LUCK;
            }
            case "protection": {
                return Enchantment.PROTECTION_ENVIRONMENTAL;
            }
            case "fireprotection": {
                return Enchantment.PROTECTION_FIRE;
            }
            case "featherfall": {
                return Enchantment.PROTECTION_FALL;
            }
            case "blastprotection": {
                return Enchantment.PROTECTION_EXPLOSIONS;
            }
            case "projectileprotection": {
                return Enchantment.PROTECTION_PROJECTILE;
            }
            case "respiration": {
                return Enchantment.OXYGEN;
            }
            case "aquaaffinity": {
                return Enchantment.WATER_WORKER;
            }
            case "thorns": {
                return Enchantment.THORNS;
            }
            case "depthstrider": {
                return Enchantment.DEPTH_STRIDER;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Matches flag names case-insensitively with their underscores, so "HIDE_ENCHANTS" and
     * "hide_enchants" both give HIDE_ENCHANTS. Any other name returns null, and the callers skip
     * it.
     */
    private static ItemFlag getFlag(final String key) {
        switch (key.toLowerCase()) {
            case "hide_enchants": {
                return ItemFlag.HIDE_ENCHANTS;
            }
            case "hide_attributes": {
                return ItemFlag.HIDE_ATTRIBUTES;
            }
            case "hide_unbreakable": {
                return ItemFlag.HIDE_UNBREAKABLE;
            }
            case "hide_destroys": {
                return ItemFlag.HIDE_DESTROYS;
            }
            case "hide_placed_on": {
                return ItemFlag.HIDE_PLACED_ON;
            }
            case "hide_potion_effects": {
                return ItemFlag.HIDE_POTION_EFFECTS;
            }
            default: {
                return null;
            }
        }
    }
}
