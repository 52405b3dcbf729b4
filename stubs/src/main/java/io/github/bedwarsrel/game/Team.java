// Stand-in for the BedwarsRel plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package io.github.bedwarsrel.game;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Team {
    public String name;
    public int maxPlayers;
    public List<Player> players = new ArrayList<>();

    public Team(String name, int maxPlayers) {
        this.name = name;
        this.maxPlayers = maxPlayers;
    }

    public String getName() {
        return name;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public List<Player> getPlayers() {
        return players;
    }
}
