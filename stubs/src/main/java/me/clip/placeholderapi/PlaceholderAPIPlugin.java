// Stand-in for the PlaceholderAPI plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in that the server holds as "PlaceholderAPI". */
public class PlaceholderAPIPlugin extends JavaPlugin {
}
