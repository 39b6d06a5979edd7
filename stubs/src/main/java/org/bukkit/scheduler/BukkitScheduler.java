// Stand-in for the Bukkit API: the server's scheduler. It counts ticks, 20 a second while the
// server runs; an asynchronous task runs on a worker thread once its delay has passed, a timer again
// every period.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final JavaPlugin plugin;
		final Runnable task;
		final long period;
		long due;

		Task(JavaPlugin plugin, Runnable task, long due, long period) {
			this.plugin = plugin;
			this.task = task;
			this.due = due;
			this.period = period;
		}

		void run() {
			try {
				task.run();
			} catch (RuntimeException e) {
				plugin.getLogger().log(Level.SEVERE, "A task failed", e);
			}
		}
	}

	private final ExecutorService workers = Executors.newCachedThreadPool(run -> {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		return thread;
	});
	private final List<Task> tasks = new ArrayList<Task>();
	private long ticks;

	public synchronized void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(plugin, task, ticks + delay, 0));
	}

	public synchronized void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, ticks + delay, period));
	}

	public synchronized void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/**
	 * Counts the ticks on, one at a time; returns once the tasks each tick started have run.
	 */
	public void advance(long count) throws InterruptedException {
		for (long i = 0; i < count; i++) {
			List<Callable<Object>> due = new ArrayList<Callable<Object>>();
			synchronized (this) {
				ticks++;
				for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
					Task task = it.next();
					if (task.due <= ticks) {
						due.add(Executors.callable(task::run));
						task.due += task.period;
						// A timer with period 0 runs once here, while Bukkit repeats it every
						// tick.
						if (task.period == 0) {
							it.remove();
						}
					}
				}
			}
			workers.invokeAll(due);
		}
	}
}
