// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;

/** A plug-in's main class. The server hands it its name and data folder before enabling it. */
public abstract class JavaPlugin implements Plugin {
    private CraftServer server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    public final void init(CraftServer server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public CraftServer getServer() {
        return server;
    }

    public Logger getLogger() {
        return server.getLogger();
    }

    /** A file from the plug-in's own resources, or null. */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Writes the bundled config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResource("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not save config.yml of " + name, e);
            }
        }
    }

    public void reloadConfig() {
        config = new YamlConfiguration();
        File file = new File(dataFolder, "config.yml");
        if (dataFolder != null && file.exists()) {
            try {
                config.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                getLogger().log(Level.SEVERE, "Could not load " + file, e);
            }
        }
    }

    public PluginCommand getCommand(String commandName) {
        return server.getPluginCommand(commandName);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
