package sk.Solmelor.PMenu;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import sk.Solmelor.PMenu.Utils.Utils;

/**
 * Runs the plug-in on the stand-in server as the example host does: plugin.yml names the main
 * class, the server enables it, and the player Steve (not an op) has joined. Tests tick by hand.
 */
public class TestHost {
    public final CraftServer server = new CraftServer();
    public final Player player = new Player("Steve");
    public final Path plugins;
    public Main plugin;

    public TestHost(Path plugins) {
        this.plugins = plugins;
        Utils.nMenus.clear();
        Utils.pMenus.clear();
        Utils.nPlayers.clear();
        Utils.pPlayers.clear();
    }

    /** Writes a file into the plug-in's data folder. */
    public TestHost file(String path, String text) throws IOException {
        Path file = plugins.resolve("PMenu").resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public TestHost enable() throws Exception {
        plugin = (Main) server.loadPlugin(plugins.toFile());
        return this;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    /** Chats a command, then lets the menu's slots fill. */
    public void chat(String line) {
        player.chat(line);
        tick(1);
    }

    /** The title that the player sees on the open window. */
    public String title() {
        return player.getHandle().activeContainer.title;
    }

    /** A slot of the open window, counted from 1. */
    public ItemStack slot(int slot) {
        return player.getOpenInventory().getItem(slot - 1);
    }

    public String name(int slot) {
        return slot(slot).getItemMeta().getDisplayName();
    }

    /** Whether an open menu's refresh timer and the task that fills its slots are both synchronous. */
    public boolean onMainThread(BukkitRunnable menu, BukkitTask fill) {
        return fill.isSync() && server.getScheduler().getPendingTasks().stream().anyMatch(task -> task.getTaskId() == menu.getTaskId() && task.isSync());
    }

    /** A bundled default file. */
    public static String resource(String name) {
        try (InputStream in = TestHost.class.getClassLoader().getResourceAsStream(name); Scanner text = new Scanner(in, "UTF-8")) {
            return text.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A port that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A menu file of either kind: its title, its run_command, and items. */
    public static String menu(String title, String command, String... items) {
        return "menu_name: ['" + title + "']\nmenu_size: 9\nrun_command: " + command + "\nrun_permission: none\n" + String.join("", items);
    }

    /**
     * An item for either kind of menu, named "<key> <state>" in each of its states, with the
     * server's MOTD as its lore.
     */
    public static String item(String key, int slot, int port, String... commands) {
        StringBuilder yaml = new StringBuilder(key + ":\n  ip: localhost\n  port: " + port + "\n  slot: " + slot
                + "\n  pinging: true\n  join_msg_enabled: true\n  commands: [");
        for (String command : commands) {
            yaml.append('\'').append(command).append("', ");
        }
        yaml.append("]\n");
        for (String state : new String[] {"online", "full", "offline", "loading"}) {
            yaml.append("  ").append(state).append(":\n    id: 35\n    data: 0\n    name: ['").append(key).append(' ').append(state)
                    .append("']\n    lore:\n      a: ['{MOTD}']\n");
        }
        return yaml.toString();
    }
}
