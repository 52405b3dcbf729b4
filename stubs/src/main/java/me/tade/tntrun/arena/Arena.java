// Stand-in for the TNTRun plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.tade.tntrun.arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Arena {
    public enum State {
        WAITING, STARTING, RUNNING, ENDING
    }

    public String name;
    public int time;
    public int maxPlayers;
    public int minPlayers;
    public List<Player> players = new ArrayList<>();
    public List<Player> spectators = new ArrayList<>();
    public State state = State.WAITING;

    public Arena(String name) {
        this.name = name;
    }
}
