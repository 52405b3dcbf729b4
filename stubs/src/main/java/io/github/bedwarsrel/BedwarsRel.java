// Stand-in for the BedwarsRel plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package io.github.bedwarsrel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.github.bedwarsrel.game.Game;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BedwarsRel extends JavaPlugin {
    private static BedwarsRel instance;
    private static final Map<String, String> texts = new HashMap<>();
    public boolean statistics = true;
    private final PlayerStatisticManager statisticManager = new PlayerStatisticManager();
    private final GameManager gameManager = new GameManager();

    public BedwarsRel() {
        instance = this;
    }

    public static BedwarsRel getInstance() {
        return instance;
    }

    public boolean statisticsEnabled() {
        return statistics;
    }

    public PlayerStatisticManager getPlayerStatisticManager() {
        return statisticManager;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    /** The text held for a key, or the key itself when none is held. */
    public static String _l(String key) {
        String text = texts.get(key);
        return text == null ? key : text;
    }

    public static void setText(String key, String text) {
        texts.put(key, text);
    }

    public static class GameManager {
        public final List<Game> games = new ArrayList<>();

        public List<Game> getGames() {
            return games;
        }
    }

    public static class PlayerStatisticManager {
        private final Map<UUID, PlayerStatistic> statistics = new HashMap<>();

        /**
         * Statistics live only in memory here, with a zeroed record made on first request; the
         * real plug-in loads a player's stored statistics from its file or database storage.
         */
        public PlayerStatistic getStatistic(Player player) {
            PlayerStatistic statistic = statistics.get(player.getUniqueId());
            if (statistic == null) {
                statistic = new PlayerStatistic();
                statistics.put(player.getUniqueId(), statistic);
            }
            return statistic;
        }
    }

    public static class PlayerStatistic {
        public int kills;
        public int deaths;
        public int wins;
        public int loses;
        public int destroyedBeds;
        public int score;
        public int games;

        public int getKills() {
            return kills;
        }

        public int getDeaths() {
            return deaths;
        }

        public int getWins() {
            return wins;
        }

        public int getLoses() {
            return loses;
        }

        public int getDestroyedBeds() {
            return destroyedBeds;
        }

        public int getScore() {
            return score;
        }

        public int getGames() {
            return games;
        }

        /** Kills per death; the kills alone before the first death. */
        public double getKD() {
            return deaths == 0 ? kills : (double) kills / deaths;
        }
    }
}
