/*
 * Deletes temporary project files whose access records have been idle for more than thirty
 * minutes, along with those records. The background thread waits one minute, then loops until it
 * is interrupted. Each pass locks the expired rows, deletes each matching file, removes the row
 * and commits. It then sleeps until the oldest remaining row is due to expire.
 */
package app.org;

import com.vp.vpserver.server.model.TwProjectAccess;
import com.vp.vpserver.server.model.TwProjectAccessDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.project.MergeSource;
import app.project.ProjectLookup;
import v.AppLog.ErrorLogger;

class CleanupThread extends Thread {
	/**
	 * 1 × 60 × 1000 × 30 = 1,800,000 ms, which is thirty minutes of idle time before a record
	 * expires.
	 */
	private static final long maxIdleMillis = 1 * 60 * 1000L * 30;

	public CleanupThread() {
		super("ProjectTempFileController.CleanupThread");
		// As a daemon, this thread does not keep the JVM alive. It is stopped by interruption.
		setDaemon(true);
	}

	@Override
	public void run() {
		try {	// wait a minute before the first check
			Thread.sleep(60 * 1000L);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag makes the while condition false, so an interrupt during
			// the first wait ends the thread before any cleanup.
			Thread.currentThread().interrupt();
		}

		while (! Thread.currentThread().isInterrupted()) {
			try {
				final PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
				final PersistentTransaction t = session.beginTransaction();
				long nextCheck;
				try {
					// Lookup that temp file has been idle for a certain period, time to cleanup

					// Fetch a list and lock it

					String queryString = "from " + TwProjectAccess.class.getName() + " as twprojectaccess where " + "lastAccess" + " < " + (System.currentTimeMillis() - maxIdleMillis);

					Query query = session.createQuery(queryString);
					// A pessimistic write lock stops a concurrent touch from refreshing these rows
					// while they are being deleted.
					query.setLockMode("twprojectaccess", LockMode.PESSIMISTIC_WRITE);
					@SuppressWarnings("unchecked")
					final List<TwProjectAccess> list = query.list();

					for (TwProjectAccess twProjectAccess : list) {
						MergeSource target = ProjectLookup.findTarget(twProjectAccess.getProjectTwId(), false);
						if (target != null) {
							String relPath = twProjectAccess.getPath();
							// The organization default is set only for the duration of the path
							// lookup. The finally block clears it even if resolving the path
							// throws.
							InstanceConfig.setDefaultOrganizationId(twProjectAccess.getOrgId());
							try {
								String repositoryFolder = target.resolvePath(InstanceConfig.getOrganization().getRepositoryFolder());
								File f = new File(repositoryFolder, relPath);
								f.delete();
							}
							finally {
								InstanceConfig.setDefaultOrganizationId(null);
							}
							
							
						}
						
						// The row is deleted even when no target is found, so records for unknown
						// projects are still purged.
						TwProjectAccessDAO.delete(twProjectAccess);
					}

					t.commit();
					
					// Try to compute the nearest time to lookup again

					nextCheck = maxIdleMillis;
					Object result = session.createQuery("select min(" + "lastAccess" + ") from " + TwProjectAccess.class.getName()).uniqueResult();
					if (result != null) {
						// Time left until the oldest remaining record expires, plus a ten-second
						// margin. For example, if the oldest access was 20 minutes ago, the next
						// check is in 10 minutes 10 seconds.
						nextCheck = maxIdleMillis - (System.currentTimeMillis() - ((Number) result).longValue());
						nextCheck += 10 * 1000L;
						
						// A one-minute floor stops rapid re-polling when the oldest record is
						// already past due.
						if (nextCheck < 1 * 60 * 1000L) {
							nextCheck = 1 * 60 * 1000L;
						}
					}
				}
				finally {
					try {
						// After a successful commit there is normally nothing to roll back. This
						// branch only undoes work when an exception skipped the commit.
						if (t.getStatus().canRollback()) {
							t.rollback();
						}
					}
					finally {
						session.close();
					}
				}
				try {
					Thread.sleep(nextCheck);
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} catch (Exception e) {
				// On any failure the error is logged and the loop retries after a fixed minute
				// instead of ending the thread.
				ErrorLogger.logException(e);
				
				try {
					Thread.sleep(1 * 60 * 1000L);
				}
				catch (InterruptedException e2) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
