// Example host: a stand-in for the server that loads this plug-in, doing the server's part and no more.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.github.bedwarsrel.BedwarsRel;
import io.github.bedwarsrel.game.Game;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.tade.tntrun.TNTRun;
import me.tade.tntrun.TNTRunAPI;
import me.tade.tntrun.arena.Arena;
import me.tade.tntrun.utils.MySQL;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import sk.Solmelor.Stats.mysql.Type;

/**
 * Enables the plug-in that plugin.yml names, with its data folder under ./plugins, joins the
 * player Steve (not an op), ticks every 50 ms and runs each line of standard input on the ticking
 * thread. The arguments name the other plug-ins to hold beside it: PlaceholderAPI, Stats, TNTRun,
 * BedwarsRel, each holding a few values for Steve.
 */
public class ExampleHost {
    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        Player player = new Player("Steve");
        List<String> held = java.util.Arrays.asList(args);
        if (held.contains("PlaceholderAPI")) {
            server.hold(new PlaceholderAPIPlugin(), "PlaceholderAPI");
        }
        if (held.contains("Stats")) {
            sk.Solmelor.Stats.Main stats = new sk.Solmelor.Stats.Main();
            stats.db.set(player.getName(), Type.KILLS, "12");
            server.hold(stats, "Stats");
        }
        if (held.contains("TNTRun")) {
            TNTRun tntRun = new TNTRun();
            tntRun.arens.add(new Arena("classic"));
            tntRun.string_states.put(Arena.State.WAITING.name(), "&aWaiting");
            TNTRunAPI.setStats(player, MySQL.StatsType.VICTORIES, 4);
            server.hold(tntRun, "TNTRun");
        }
        if (held.contains("BedwarsRel")) {
            BedwarsRel bedwars = new BedwarsRel();
            bedwars.getPlayerStatisticManager().getStatistic(player).kills = 7;
            Game duo = new Game("duo");
            duo.maxPlayers = 8;
            bedwars.getGameManager().getGames().add(duo);
            BedwarsRel.setText("sign.gamestate.waiting", "Waiting");
            server.hold(bedwars, "BedwarsRel");
        }
        JavaPlugin plugin = server.loadPlugin(new File("plugins"));
        ScheduledExecutorService ticking = Executors.newSingleThreadScheduledExecutor();
        ticking.scheduleAtFixedRate(() -> server.getScheduler().tick(), 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Steve joined. Lines: /<command>, click <slot>, show, close, op, deop, console <command>, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String command = line.trim();
            boolean quit = ticking.submit(() -> run(server, plugin, player, command)).get();
            if (quit) {
                break;
            }
        }
        ticking.shutdownNow();
    }

    private static boolean run(CraftServer server, JavaPlugin plugin, Player player, String line) {
        try {
            if (line.startsWith("/")) {
                player.chat(line);
            } else if (line.startsWith("click ")) {
                System.out.println("Click cancelled: " + player.click(Integer.parseInt(line.substring(6).trim()) - 1).isCancelled());
            } else if (line.equals("show")) {
                show(player);
            } else if (line.equals("close")) {
                player.closeInventory();
            } else if (line.equals("op") || line.equals("deop")) {
                player.setOp(line.equals("op"));
            } else if (line.startsWith("console ")) {
                server.dispatchCommand(server.getConsoleSender(), line.substring(8));
            } else if (line.equals("quit")) {
                server.getPluginManager().callEvent(new PlayerQuitEvent(player));
                // A real Bukkit server disables a plug-in through its plugin manager, which also
                // cancels the plug-in's tasks and unregisters its listeners; this host calls
                // onDisable alone.
                plugin.onDisable();
                return true;
            } else if (!line.isEmpty()) {
                System.out.println("Lines: /<command>, click <slot>, show, close, op, deop, console <command>, quit");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void show(Player player) {
        Inventory window = player.getOpenInventory();
        if (window == null) {
            System.out.println("No window is open.");
            return;
        }
        System.out.println("Window: " + player.getHandle().activeContainer.title);
        for (int slot = 0; slot < window.getSize(); slot++) {
            ItemStack item = window.getItem(slot);
            if (item != null) {
                System.out.println("  slot " + (slot + 1) + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount()
                        + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore()
                        + (item.getItemMeta().getEnchants().isEmpty() ? "" : " " + item.getItemMeta().getEnchants()));
            }
        }
    }
}
