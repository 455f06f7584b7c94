/*
 * Debounces refresh jobs per key on a shared scheduled executor. getTask either schedules a new
 * task 2 seconds out or, if the pending one has not started, moves it back to 2 seconds from now.
 * Repeated calls within the delay therefore collapse into one run. The map is guarded by its own
 * monitor, and tasks remove their own entry when they finish.
 */
package task.cache;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.org.InstanceConfig;

public abstract class ScheduledTaskCache<K, T extends CacheRefreshTask> {

	private ScheduledThreadPoolExecutor scheduler;
	/**
	 * Holds at most one task per key; every access is synchronized on the map.
	 */
	private HashMap<K, T> taskMap;
	
	public ScheduledTaskCache(ScheduledThreadPoolExecutor scheduler) {
		this.scheduler = scheduler;
		taskMap = new HashMap<K, T>();
	}
	
	protected abstract T createTask(K key, int orgId);
	
	public final T getTask(K key) {
		synchronized(taskMap) {
			T task = taskMap.get(key);
			// A started task cannot be delayed, so a missing or started task is replaced by a new
			// one carrying the current default organization id.
			if (task == null || task.isStarted()) {
				task = createTask(key, InstanceConfig.getDefaultOrganizationId());
				ScheduledFuture<?> future = scheduler.schedule(task, 2, TimeUnit.SECONDS);
				task.setFuture(future);
				taskMap.put(key, task);
			} else {
				// push the pending run back only if it could still be taken off the queue
				boolean scheduled = false;
				if (task.getFuture() instanceof Runnable) {
					Runnable runnable = (Runnable)task.getFuture();
					// The futures from schedule are Runnable; remove returns true only if the run
					// was still queued, so a run the executor has already taken is left alone.
					scheduled = scheduler.remove(runnable);
				}
				if (scheduled) {
					ScheduledFuture<?> future = scheduler.schedule(task, 2, TimeUnit.SECONDS);
					task.setFuture(future);
				}
			}
			return task;
		}
	}
	
	/**
	 * Called by CacheRefreshTask after a successful refresh.
	 */
	final void removeTask(Object key) {
		synchronized(taskMap) {
			taskMap.remove(key);
		}
	}
	
}
