// Plain stand-in for the server's configuration API, written from the plug-in's callers.
package org.bukkit.configuration;

/** Thrown when a configuration file is not valid YAML or its top level is not a map. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
