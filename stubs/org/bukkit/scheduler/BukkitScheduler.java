// Stand-in for Bukkit's scheduler: sync delayed and repeating tasks that run as the server's ticks pass (tick lets them
// pass); task ids are unique within the process.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static int lastId;
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long now;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // The plugin is ignored; Bukkit rejects a null or disabled plugin.
        return schedule(task, delay, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period);
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Integer id : new ArrayList<>(tasks.keySet())) {
                Task t = tasks.get(id);
                if (t == null || t.next > now) {
                    continue;
                }
                if (t.period > 0) {
                    t.next += t.period;
                } else {
                    tasks.remove(id);
                }
                // Only runtime exceptions are caught; Bukkit's scheduler catches and logs any
                // Throwable.
                try {
                    t.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int schedule(Runnable runnable, long delay, long period) {
        Task t = new Task();
        t.runnable = runnable;
        t.next = now + Math.max(1, delay);
        t.period = period;
        tasks.put(++lastId, t);
        return lastId;
    }

    private static final class Task {
        private Runnable runnable;
        private long next;
        private long period;
    }
}
