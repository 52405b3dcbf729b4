// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.event;

/** Each event class holds one; the stand-in PluginManager keeps the handlers itself. */
public class HandlerList {
}
