// Stand-in for the TNTRun plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.tade.tntrun;

import java.util.HashMap;
import java.util.Map;

import me.tade.tntrun.utils.MySQL;

import org.bukkit.entity.Player;

public class TNTRunAPI {
    private static final Map<String, Integer> stats = new HashMap<>();

    /** The player's statistic, 0 for one never set. */
    public static int getStats(Player player, MySQL.StatsType type) {
        Integer value = stats.get(player.getName() + "." + type);
        return value == null ? 0 : value;
    }

    public static void setStats(Player player, MySQL.StatsType type, int value) {
        stats.put(player.getName() + "." + type, value);
    }
}
