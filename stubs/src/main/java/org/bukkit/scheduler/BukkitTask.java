// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    /** False for a task scheduled to run asynchronously. */
    boolean isSync();

    void cancel();
}
