// Stand-in for the TNTRun plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.tade.tntrun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.tade.tntrun.arena.Arena;

import org.bukkit.plugin.java.JavaPlugin;

public class TNTRun extends JavaPlugin {
    private static TNTRun instance;
    public boolean loaded = true;
    public List<Arena> arens = new ArrayList<>();
    /** The status text of each arena state, by the state's name. */
    public HashMap<String, String> string_states = new HashMap<>();

    public TNTRun() {
        instance = this;
    }

    public static TNTRun get() {
        return instance;
    }
}
