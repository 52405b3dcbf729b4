// Stand-in for the Stats plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package sk.Solmelor.Stats;

import org.bukkit.plugin.java.JavaPlugin;

import sk.Solmelor.Stats.mysql.Database;

public class Main extends JavaPlugin {
    public Database db = new Database();
}
