// Stand-in for the PlaceholderAPI plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    /** Fills the one placeholder that the stand-in knows, %player_name%. */
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
