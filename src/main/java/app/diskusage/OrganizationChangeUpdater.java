/*
 * Sums usage-change rows tied to neither a trunk nor a branch and reports them to the
 * DiskUsageManager. run reads the rows and clears the shared flag while holding the flag's
 * monitor. It then splits rows of type 'o' into online usage and adds all others to a general
 * change. Next it deletes the rows in a transaction under the same monitor, and only then calls
 * updateOrganizationUsage.
 */
package app.diskusage;

import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

class OrganizationChangeUpdater implements Runnable {

	final DiskUsageManager owner;
	protected final int organizationId;
	private final AtomicBoolean lock;

	public OrganizationChangeUpdater(DiskUsageManager owner, int organizationId, AtomicBoolean lock) {
		super();
		this.owner = owner;
		this.organizationId = organizationId;
		this.lock = lock;
	}

	@Override
	public void run() {
		ErrorLogger.debug("[Accumulator] run scheduled disk usage change updater for organization #" + organizationId);
		InstanceConfig.setDefaultOrganizationId(organizationId);
		PersistentSession session = null;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			session.clear();
			long change = 0;
			long onlineDiskUsage = 0;
			VPOrganizationUsageChange[] usageChanges = null;
			// Reading the rows and clearing the flag share one monitor, so the flag turns false
			// only once the set of rows is fixed; rows added later are not deleted and wait for
			// the next run.
			synchronized(lock) {
				VPOrganizationUsageChangeCriteria criteria = new VPOrganizationUsageChangeCriteria();
				criteria.trunkTwId.isNull();
				criteria.branchTwId.isNull();
				usageChanges = criteria.listVPOrganizationUsageChange();
				lock.set(false);
			}

			for (VPOrganizationUsageChange usageChange : usageChanges) {
				// Rows of 'o' 100, 'p' 50 and 'x' -20 give online=100 and change=30.
				if (usageChange.getUsageType() == 'o') {
					onlineDiskUsage = onlineDiskUsage + usageChange.getDiskUsage();
				}
				else {
					change = change + usageChange.getDiskUsage();
				}
			}
			
			ErrorLogger.debug("[Accumulator] setDiskUsageChange: "
					+ "change="+change+", online="+onlineDiskUsage);

			// If the delete fails, the usage is not reported and the rows remain, so they are
			// counted on a later run.
			synchronized (lock) {
				PersistentTransaction transaction = null;
				try {
					transaction = session.beginTransaction();
					// delete changes
					for (VPOrganizationUsageChange c : usageChanges) {
						VPOrganizationUsageChangeDAO.delete(c);
					}
					transaction.commit();
				} catch (Throwable e) {
					ErrorLogger.error(e);
					if (transaction != null) {
						try {
							transaction.rollback();
						} catch (PersistentException e1) {
							ErrorLogger.error(e1);
						}
					}
					// Returning here skips updateOrganizationUsage, but the session is still
					// closed in finally.
					return;
				}
			}
			// update organization usage
			this.owner.updateOrganizationUsage(change, onlineDiskUsage, false, false);
		} catch (Throwable e) {
			// Errors are logged and not rethrown, so a failed run only loses that run's report.
			ErrorLogger.error(e);
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (PersistentException e) {
					ErrorLogger.debug(e);
				}
			}
		}
	}
}
