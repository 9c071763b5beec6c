/* Stand-in for the Minecraft server, which can't be had here: its scheduler, run one tick at a time. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run on the thread that calls tick(), the server's only thread, so plugin code never runs
 * concurrently. A delay of 0 still waits for the next tick, as on a server.
 */
public class Scheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0L, -1L);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, currentTick + Math.max(1L, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public long currentTick() {
        return currentTick;
    }

    /** Runs every task that is due; a task scheduled by another runs on a later tick. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextRun > currentTick) {
                continue;
            }
            task.runnable.run();
            if (task.period > 0L) {
                task.nextRun += task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void cancelAll() {
        tasks.forEach(Task::cancel);
        tasks.clear();
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
