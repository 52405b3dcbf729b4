// Plain stand-in for the server's configuration API, written from the plug-in's callers.
package org.bukkit.configuration.file;

/** A configuration read from and written to YAML; the YAML work is in FileConfiguration. */
public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() {
    }
}
