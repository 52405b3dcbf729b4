// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server. It lives in the package of a 1.8 (v1_8_R3) server, which the plug-in reads its
 * version from.
 */
public class CraftServer {
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public CraftServer() {
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Holds another plug-in under its name, as if it had been loaded beside this one. */
    public void hold(JavaPlugin plugin, String name) {
        plugin.init(this, name, null);
        pluginManager.addPlugin(plugin);
    }

    /**
     * Creates the main class that plugin.yml on the classpath names, with the data folder
     * pluginsFolder/<name>, registers its commands and enables it.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description.load(reader);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).newInstance();
        String name = description.getString("name");
        plugin.init(this, name, new File(pluginsFolder, name));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String command : declared.getKeys(false)) {
                commands.put(command.toLowerCase(), new PluginCommand(command));
            }
        }
        pluginManager.addPlugin(plugin);
        logger.info("Enabling " + name);
        plugin.onEnable();
        return plugin;
    }

    /** Runs a command line (without its "/") for a sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        if (sender instanceof Player) {
            sender.sendMessage("Unknown command.");
        } else {
            System.out.println("[console runs] " + commandLine);
        }
        return false;
    }
}
