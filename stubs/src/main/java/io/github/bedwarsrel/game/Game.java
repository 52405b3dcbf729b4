// Stand-in for the BedwarsRel plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package io.github.bedwarsrel.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class Game {
    public String name;
    public String regionName;
    public int maxPlayers;
    public int minPlayers;
    public int timeLeft;
    public GameState state = GameState.WAITING;
    public List<Player> players = new ArrayList<>();
    public List<Player> freePlayers = new ArrayList<>();
    public HashMap<String, Team> teams = new HashMap<>();
    /** Null while no lobby countdown runs. */
    public LobbyCountdown lobbyCountdown;

    public Game(String name) {
        this.name = name;
        this.regionName = name;
    }

    public String getName() {
        return name;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public int getMinPlayers() {
        return minPlayers;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public GameState getState() {
        return state;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public List<Player> getFreePlayers() {
        return freePlayers;
    }

    public HashMap<String, Team> getTeams() {
        return teams;
    }

    /** The teams that still have players. */
    public List<Team> getPlayingTeams() {
        List<Team> playing = new ArrayList<>();
        for (Team team : teams.values()) {
            if (!team.getPlayers().isEmpty()) {
                playing.add(team);
            }
        }
        return playing;
    }

    public boolean isFull() {
        return players.size() >= maxPlayers;
    }

    public LobbyCountdown getLobbyCountdown() {
        return lobbyCountdown;
    }

    public static class LobbyCountdown {
        public int counter;

        public int getCounter() {
            return counter;
        }
    }
}
