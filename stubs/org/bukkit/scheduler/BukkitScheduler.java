/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs delayed tasks on the server's thread once the server has ticked that many times. */
public class BukkitScheduler {
    private record Task(long dueTick, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + delay, task));
        // Pending count, not Bukkit's unique task id.
        return tasks.size();
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.dueTick() <= currentTick) {
                tasks.remove(task);
                task.runnable().run();
            }
        }
    }
}
