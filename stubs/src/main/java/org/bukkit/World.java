// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
