/*
 * Applies one trunk's or branch's pending usage-change rows without scanning any revisions.
 * Subclasses choose the rows and store the per-type sums. run lists the rows and clears the shared
 * flag inside a block synchronized on the flag object, sums the rows by type outside that block,
 * and then stores the sums and deletes the rows in one transaction, again synchronized on the same
 * object. The total it gets back is then reported to the owner.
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

abstract class DiskUsageChangeAccumulator implements Runnable {

	final DiskUsageManager owner;
	protected final int organizationId;
	protected final String name;
	private final AtomicBoolean lock;
	
	public DiskUsageChangeAccumulator(DiskUsageManager owner, int organizationId, String name, AtomicBoolean lock) {
		super();
		this.owner = owner;
		this.organizationId = organizationId;
		this.name = name;
		this.lock = lock;
	}
	
	
	@Override
	public void run() {
		ErrorLogger.debug("[Accumulator] run scheduled disk usage change updater for " + name + ", " + organizationId);
		InstanceConfig.setDefaultOrganizationId(organizationId);
		PersistentSession session = null;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			session.clear();
			long ulcDiskUsage = 0;
			long designMetricsDiskUsage = 0;
			long teamworkDiskUsage = 0;
			long ixrevanDiskUsage = 0;
			long uexcelerDiskUsage = 0;
			long reportsDiskUsage = 0;
			VPOrganizationUsageChange[] usageChanges = null;
			// Listing the rows and clearing the flag happen under the same monitor, so other code
			// that synchronizes on this object cannot interleave with these two steps.
			synchronized (lock) {
				VPOrganizationUsageChangeCriteria criteria = this.createChangeCriteria();
				usageChanges = criteria.listVPOrganizationUsageChange();
				lock.set(false);
			}

			// Uses the same type letters as DiskUsageAccumulator; an unknown letter is logged and
			// skipped, but its row is still deleted below.
			for (VPOrganizationUsageChange usageChange : usageChanges) {
				switch (usageChange.getUsageType()) {
					case 'p':
						ulcDiskUsage = ulcDiskUsage + usageChange.getDiskUsage();
						break;
					case 'm':
						designMetricsDiskUsage = designMetricsDiskUsage + usageChange.getDiskUsage();
						break;
					case 'f':
						teamworkDiskUsage = teamworkDiskUsage + usageChange.getDiskUsage();
						break;
					case 't':
						ixrevanDiskUsage = ixrevanDiskUsage + usageChange.getDiskUsage();
						break;
					case 'x':
						uexcelerDiskUsage = uexcelerDiskUsage + usageChange.getDiskUsage();
						break;
					case 'r':
						reportsDiskUsage = reportsDiskUsage + usageChange.getDiskUsage();
						break;
					default:
						// Only TrunkChangeAccumulator is labeled trunk; every other subclass is
						// logged as branch.
						String type = (this instanceof TrunkChangeAccumulator ? "trunk"
								: "branch");
						ErrorLogger.severe("Unknown usage type '"
							+ usageChange.getUsageType()
							+ "' of "
							+ type
							+ " #"
							+ this.name
							+ "; usage change="
							+ usageChange.getDiskUsage());
						break;
				}
			}
			ErrorLogger.debug("[Accumulator] setDiskUsageChange: change="
					+ ulcDiskUsage + ", " 
					+ designMetricsDiskUsage + ", " 
					+ teamworkDiskUsage + ", " 
					+ ixrevanDiskUsage + ", " 
					+ uexcelerDiskUsage + ", "
					+ reportsDiskUsage);

			// If the transaction fails, this stays 0, so the owner is told 0 while the rolled-back
			// rows remain in the table.
			long totalUsed = 0;
			// The store and delete run under the same monitor as the listing above, and in one
			// transaction, so they commit or roll back together.
			synchronized (lock) {
				PersistentTransaction transaction = null;
				try {
					transaction = session.beginTransaction();
					totalUsed = this.computeDiskUsage(ulcDiskUsage, designMetricsDiskUsage, teamworkDiskUsage, ixrevanDiskUsage, uexcelerDiskUsage, reportsDiskUsage);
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
				}
			}
			//Update organization usage
			this.owner.updateOrganizationUsage(totalUsed, 0, false, false);
		} catch (Throwable e) {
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


	/**
	 * Must select only this entity's rows, because every row it returns is deleted after the sums
	 * are stored.
	 */
	protected abstract VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException;

	/**
	 * Returns the total that is then passed to the owner; it runs inside the transaction opened in
	 * run.
	 */
	protected abstract long computeDiskUsage(long ulc, long designMetrics, long teamwork, long ixrevan, long uexceler, long reports) throws PersistentException;
}
