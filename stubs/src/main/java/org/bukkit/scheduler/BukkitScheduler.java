// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Runs the due tasks, synchronous and asynchronous alike, in the order they were scheduled, each
 * time tick() is called (every 50 ms on a running server; tests call it themselves). Each task
 * remembers whether it was scheduled as synchronous.
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private int lastId;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period), true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period), false);
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0, true);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0, false);
    }

    private synchronized BukkitTask schedule(Runnable runnable, long delay, long period, boolean sync) {
        Task task = new Task(++lastId, runnable, currentTick + Math.max(1, delay), period, sync);
        tasks.add(task);
        return task;
    }

    /** The tasks that are still to run, or to run again. */
    public synchronized List<BukkitTask> getPendingTasks() {
        List<BukkitTask> pending = new ArrayList<>();
        for (Task task : tasks) {
            if (!task.cancelled) {
                pending.add(task);
            }
        }
        return pending;
    }

    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled);
            for (Task task : tasks) {
                if (task.nextRun <= currentTick) {
                    due.add(task);
                    task.nextRun += task.period;
                }
            }
            tasks.removeIf(task -> task.period == 0 && due.contains(task));
        }
        for (Task task : due) {
            if (!task.cancelled) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.WARNING, "A task threw an exception", e);
                }
            }
        }
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Runnable runnable;
        private final long period;
        private final boolean sync;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(int id, Runnable runnable, long nextRun, long period, boolean sync) {
            this.id = id;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
            this.sync = sync;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
