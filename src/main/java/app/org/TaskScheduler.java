/*
 * Wraps one single-threaded ScheduledThreadPoolExecutor behind a lazily created singleton, with
 * all delays in milliseconds. Tasks run one at a time, so a long task holds back every later one,
 * and shutdown flushes queued tasks before stopping.
 */
package app.org;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import v.AppLog.ErrorLogger;

public class TaskScheduler {
	private static TaskScheduler instance = null;
	
	private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	
	private TaskScheduler() {
		// Keeps delayed one-shot tasks runnable after shutdown is called.
		executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(true);
	}

	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	public ScheduledFuture<?> schedule(Runnable command, long delay) {
		return executor.schedule(command, delay, TimeUnit.MILLISECONDS);
	}
	
	public ScheduledFuture<?> scheduleRepeating(Runnable command, long delay, long period) {
		return executor.scheduleAtFixedRate(command, delay, period, TimeUnit.MILLISECONDS);
	}

	public boolean cancel(Runnable command) {
		return executor.remove(command);
	}

	public void shutdown() {
		BlockingQueue<Runnable> q = executor.getQueue();
		if (!q.isEmpty()) {
			// Each task still queued is removed and resubmitted without delay, so it runs before
			// termination rather than at its scheduled time.
			Runnable[] tasks = q.toArray(new Runnable[q.size()]);
			for (Runnable task : tasks) {
				if (cancel(task)) {
					executor.submit(task);
				}
			}
		}
		executor.shutdown();
		
		try {
			// Waits up to 30 minutes; an interrupt is logged and shutdown returns without waiting
			// further.
			executor.awaitTermination(30, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			ErrorLogger.log(e);
		}
	}
	
	public static void shutdownInstance() {
		if (instance != null) {
			instance.shutdown();
		}
	}
	
	static void clearInstance() {
		// Drops the reference without shutting the executor down.
		instance = null;
	}
}
