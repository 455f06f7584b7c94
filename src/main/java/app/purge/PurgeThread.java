package app.purge;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.project.MergeSource;

import v.AppLog.ErrorLogger;

/**
 * Purges queued sources in the background, then waits to be notified.
 *
 */
class PurgeThread extends Thread {
	/**
	 * Shared with enqueue callers, so each add, remove and copy of the list holds its lock.
	 */
	private List<MergeSource> pending = Collections.synchronizedList(new ArrayList<MergeSource>());
	final PurgeService service;

	public PurgeThread(PurgeService service) {
		super("PurgeRepositoryForProjectThread");
		this.service = service;
		// Daemon, so it does not keep the JVM alive.
		setDaemon(true);
	}

	public void enqueue(MergeSource source) {
		pending.add(source);
	}

	public void run() {
		for (;;) {
			// Processes snapshots until the queue is empty; sources added meanwhile are taken on
			// the next snapshot.
			MergeSource[] sources = pending.toArray(new MergeSource[pending.size()]);
			while (sources.length > 0) {
				for (MergeSource source : sources) {
					if (InstanceConfig.getInstance().getType() == 1) {
						InstanceConfig.setDefaultOrganizationId(Integer.valueOf(
								source.getParentProject().getOrgId()));
					}
					try {
						service.purgeRepository(source);
					}
					catch (PersistentException e) {
						ErrorLogger.log(e);
					}
					// Removes one occurrence, so a source queued twice is purged twice.
					pending.remove(source);
				}
				sources = pending.toArray(new MergeSource[pending.size()]);
			}
			try {
				// Closes the session before idling so it is not held while waiting.
				VPServerDesignPersistentManager.instance().getSession().close();
			} catch (PersistentException e) {
				ErrorLogger.log(e);
			}
			
			synchronized (this) {
				try {
					// Waits only while nothing is queued, so a source queued and notified after the
					// last snapshot is purged on the next pass rather than at the next notify.
					if (pending.isEmpty())
						wait();
				} catch (InterruptedException e) {
					ErrorLogger.log(e);
				}
			}
		}
	}
}
