/*
 * Base class for a one-shot refresh job that ScheduledTaskCache schedules under a key. run marks
 * the task as started, installs the organization id captured at construction, calls the subclass
 * refresh and then removes itself from the owning cache. It always closes the persistence session
 * it finds at the end. The started flag is what tells the cache to create a fresh task instead of
 * delaying this one.
 */
package task.cache;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.concurrent.ScheduledFuture;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

public abstract class CacheRefreshTask implements Runnable {
	
	private int ownerId;
	private Object key;
	private ScheduledFuture<?> future;
	private boolean rescheduled;
	/**
	 * Set at the very start of run, so a caller that sees true knows the task can no longer be
	 * delayed.
	 */
	private boolean started;
	final ScheduledTaskCache owner;

	public CacheRefreshTask(ScheduledTaskCache owner, Object key, int orgId) {
		super();
		this.owner = owner;
		started = false;
		this.key = key;
		this.ownerId = orgId; 
	}
	
	protected abstract void refresh();

	public Object getKey() {
		return key;
	}

	public void setFuture(ScheduledFuture<?> future) {
		this.future = future;
	}

	public ScheduledFuture<?> getFuture() {
		return future;
	}
	
	public void setRescheduled(boolean rescheduled) {
		this.rescheduled = rescheduled;
	}

	public boolean isRescheduled() {
		return rescheduled;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public final void run() {
		// Set before any work so that, from here on, getTask schedules a new task instead of
		// rescheduling this one.
		started = true;
		try {
			// The organization id is applied before refresh, so the work runs under the
			// organization that was current when the task was created.
			InstanceConfig.setDefaultOrganizationId(ownerId);
			refresh();
			// Reached only when refresh succeeds; after an exception the entry stays in the map,
			// but it is marked started, so the next getTask replaces it.
			owner.removeTask(key);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			try {
				// A session is closed if one is returned, whether or not refresh threw.
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
				if (session != null) {
					session.close();
				}
			} catch (PersistentException e) {
				ErrorLogger.logException(e);
			}
		}
	}
	
}
