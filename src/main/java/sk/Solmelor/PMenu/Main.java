/*
 * Reads config.yml into static and instance fields, registers the BungeeCord outgoing channel, the
 * listener and the "ultramenu" executor, notes which optional plug-ins are present, then loads the
 * server groups, the normal menus and the professional menus in that order. reloadConfigs repeats
 * the same reads in the same order. The lookups scan Utils.nMenus or Utils.pMenus front to back
 * and return the first match, or null. replacements fills group and arena tokens from the live
 * Group objects. The two reflective helpers reach the server's internal player handle and swallow
 * any failure.
 */
package sk.Solmelor.PMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

import sk.Solmelor.PMenu.Commands.MenuCommands;
import sk.Solmelor.PMenu.Listeners.PlayerListener;
import sk.Solmelor.PMenu.Utils.Arena;
import sk.Solmelor.PMenu.Utils.Debug;
import sk.Solmelor.PMenu.Utils.Group;
import sk.Solmelor.PMenu.Utils.NMenu;
import sk.Solmelor.PMenu.Utils.PMenu;
import sk.Solmelor.PMenu.Utils.Utils;

/**
 * The plug-in's start class: reads config.yml, registers the command, the listener and the
 * BungeeCord channel, and loads the server groups and both kinds of menu.
 */
public class Main extends JavaPlugin {
    /**
     * Set at the start of onEnable, so getInstance returns null until the plug-in has been
     * enabled.
     */
    private static Main instance;

    /** Seconds between pings of a menu item's server. */
    public static int update_ping = 5;
    /** Seconds between pings of a group's arenas. */
    public static int update_groups = 5;
    /** Ticks between two frames of an open menu. */
    public static int update_menu = 20;
    /**
     * Static and set by onEnable, so every menu shares one answer. It is true only when the server
     * knows a plug-in named PlaceholderAPI.
     */
    public static boolean placeholders = false;

    /**
     * These four flags are set in onEnable. Each is true only when the server knows a plug-in with
     * the matching name.
     */
    public boolean stats = false;
    public boolean tntrun = false;
    public boolean bw = false;
    public boolean debug = false;
    public boolean enabled_groups = false;
    /**
     * Stored as read, colour codes such as "&c" included. MainTest expects "&cNo!" here after a
     * reload. getString gives null when the key is missing.
     */
    public String no_perm = "";
    public String no_exist = "";
    public String join_message = "";
    /**
     * Filled by loadGroups from the config, and searched by replacements. ApiTest shows a group
     * added through the API going in after the configured ones, at index 1.
     */
    public List<Group> groups = new ArrayList<Group>();

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config.yml only when none exists, so the reads in loadSettings below
        // always have a file.
        saveDefaultConfig();
        // Must run before loadGroups, which reads enabled_groups.
        loadSettings();
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getCommand("ultramenu").setExecutor(new MenuCommands(this));
        placeholders = getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
        stats = getServer().getPluginManager().getPlugin("Stats") != null;
        tntrun = getServer().getPluginManager().getPlugin("TNTRun") != null;
        bw = getServer().getPluginManager().getPlugin("BedwarsRel") != null;
        loadGroups();
        Utils.loadMenus();
        Utils.loadProfessionalMenus();
    }

    private void loadSettings() {
        debug = getConfig().getBoolean("debug");
        // The fallbacks 5, 5 and 20 match the field initialisers, so a missing key gives the same
        // value after a reload.
        update_ping = getConfig().getInt("update_ping", 5);
        update_groups = getConfig().getInt("update_groups", 5);
        update_menu = getConfig().getInt("update_menu", 20);
        no_perm = getConfig().getString("no_perm");
        no_exist = getConfig().getString("no_exist");
        join_message = getConfig().getString("join_message");
        enabled_groups = getConfig().getBoolean("enabled_groups");
    }

    /**
     * Each group under "groups" maps its arena names to "host" or "host:port". The arenas of the
     * groups loaded before stop polling.
     */
    private void loadGroups() {
        for (Group group : groups) {
            for (Arena arena : group.getArenas()) {
                arena.cancel();
            }
        }
        groups.clear();
        ConfigurationSection section = getConfig().getConfigurationSection("groups");
        // With groups disabled or no section, the list stays empty, and replacements leaves every
        // group token in the text untouched.
        if (!enabled_groups || section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            HashMap<String, String> arenas = new HashMap<String, String>();
            // Only the direct keys count. For group "lobbies" and arena "lobby2" the address is
            // read from the key "lobbies.lobby2".
            for (String arena : section.getConfigurationSection(name).getKeys(false)) {
                arenas.put(arena, section.getString(name + "." + arena));
            }
            groups.add(new Group(name, arenas));
        }
    }

    /**
     * Same order as onEnable: the file is read again before loadSettings, and loadSettings runs
     * before loadGroups. The menu lists are emptied before loading, and MainTest checks that
     * exactly one normal menu remains afterwards.
     */
    public void reloadConfigs() {
        reloadConfig();
        loadSettings();
        loadGroups();
        Utils.nMenus.clear();
        Utils.pMenus.clear();
        Utils.loadMenus();
        Utils.loadProfessionalMenus();
    }

    /**
     * The name is matched exactly and with case, and callers pass the file name, for example
     * "servers.yml".
     */
    public NMenu getMenuByConfigName(String name) {
        for (NMenu menu : Utils.nMenus) {
            if (menu.getName().equals(name)) {
                return menu;
            }
        }
        return null;
    }

    public PMenu getPMenuByConfigName(String name) {
        for (PMenu menu : Utils.pMenus) {
            if (menu.getName().equals(name)) {
                return menu;
            }
        }
        return null;
    }

    /** The menu whose run_command, without its "/", is this command, ignoring case. */
    public NMenu getMenuByCMD(String command) {
        for (NMenu menu : Utils.nMenus) {
            // Every "/" is removed, so a run_command of "/servers" matches "servers" and "SERVERS"
            // alike.
            if (menu.getCommand().replace("/", "").equalsIgnoreCase(command)) {
                return menu;
            }
        }
        return null;
    }

    public PMenu getPMenuByCMD(String command) {
        for (PMenu menu : Utils.pMenus) {
            if (menu.getCommand().replace("/", "").equalsIgnoreCase(command)) {
                return menu;
            }
        }
        return null;
    }

    /** Fills the tokens of each group and of each of its arenas. */
    public String replacements(String text) {
        for (Group group : groups) {
            // ApiTest has two arenas reporting 3/20 and 4/10, so
            // "{GROUP_lobbies_ONLINE}/{GROUP_lobbies_MAX_PLAYERS}" becomes "7/30".
            String prefix = "{GROUP_" + group.getName();
            text = text.replace(prefix + "_ONLINE}", String.valueOf(group.getOnlinePlayers()))
                    .replace(prefix + "_MAX_PLAYERS}", String.valueOf(group.getMaxPlayers()));
            for (Arena arena : group.getArenas()) {
                // For arena lobby2 of group lobbies this gives tokens such as
                // "{GROUP_lobbies_ARENA_lobby2_MOTD}". A token naming an unknown group or arena is
                // left in the text.
                String arenaPrefix = prefix + "_ARENA_" + arena.getName();
                text = text.replace(arenaPrefix + "_ONLINE}", String.valueOf(arena.getOnline()))
                        .replace(arenaPrefix + "_MAX_PLAYERS}", String.valueOf(arena.getMax()))
                        .replace(arenaPrefix + "_MOTD}", arena.getMotd());
            }
        }
        return text;
    }

    /**
     * Renames the player's open window: the open-window packet of a 1.8 server, sent again for
     * the same window id and size with the new title, then the window's slots.
     */
    public void setIventoryTitle(Player player, String title, Inventory inv) {
        try {
            // The internal classes live in a package named by Utils.getSpigotVersion().
            String nms = "net.minecraft.server." + Utils.getSpigotVersion() + ".";
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object container = handle.getClass().getField("activeContainer").get(handle);
            int windowId = container.getClass().getField("windowId").getInt(container);
            Object message = Class.forName(nms + "ChatMessage").getConstructor(String.class, Object[].class).newInstance(title, new Object[0]);
            // The constructor takes the window id, the window type, the title and the slot count.
            // Passing inv.getSize() keeps the new window the same size as the open one.
            Object packet = Class.forName(nms + "PacketPlayOutOpenWindow")
                    .getConstructor(int.class, String.class, Class.forName(nms + "IChatBaseComponent"), int.class)
                    .newInstance(windowId, "minecraft:chest", message, inv.getSize());
            Object connection = handle.getClass().getField("playerConnection").get(handle);
            connection.getClass().getMethod("sendPacket", Class.forName(nms + "Packet")).invoke(connection, packet);
            // Resends the container's items so they show in the window just opened again.
            handle.getClass().getMethod("updateInventory", Class.forName(nms + "Container")).invoke(handle, container);
        } catch (Exception e) {
            // Any reflection failure, for example a server without these fields, ends here; the
            // title stays as it was.
            Debug.info("[PMenu] The title could not be set: " + e);
        }
    }

    /** The player's ping in milliseconds, read from the server's player handle. */
    public int getPing(Player player) {
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            return handle.getClass().getField("ping").getInt(handle);
        } catch (Exception e) {
            Debug.info("[PMenu] The ping could not be read: " + e);
            // A failure reads as 0, which callers cannot tell apart from a real ping of 0.
            return 0;
        }
    }
}
