/*
 * Handles the pending usage-change rows recorded against one branch, whose tw id is held in name.
 * The base run lists these rows, sums them by type and deletes them; this subclass selects the
 * rows and writes the sums onto the branch row.
 */
package app.diskusage;

import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;

import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class BranchChangeAccumulator extends DiskUsageChangeAccumulator {
	/**
	 * Holds the same owner that the base class stores.
	 */
	final DiskUsageManager owner;

	public BranchChangeAccumulator(DiskUsageManager owner, int organizationId, String name, AtomicBoolean lock) {
		super(owner, organizationId, name, lock);
		this.owner = owner;
	}
	@Override
	protected VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException {
		VPOrganizationUsageChangeCriteria criteria = new VPOrganizationUsageChangeCriteria();
		// Only rows whose branchTwId equals this branch's tw id are picked; trunk-level and
		// organization-level rows are left alone.
		criteria.branchTwId.eq(this.name);
		return criteria;
	}
	@Override
	protected long computeDiskUsage(long ulc, long designMetrics, long teamwork, long ixrevan, long uexceler, long reports)
		throws PersistentException {
		// Ixrevan and uexceler usage are not applied to branches; a positive value is only logged
		// with a stack trace. Reports usage is dropped too.
		if (ixrevan > 0) {
			ErrorLogger.debug(new RuntimeException("[BranchDiskUsageChangeAccumulator] should not update ixrevan disk usage (" + ixrevan + ") in branch"));
		}
		if (uexceler > 0) {
			ErrorLogger.debug(new RuntimeException("[BranchDiskUsageChangeAccumulator] should not update uexceler disk usage (" + uexceler + ") in branch"));
		}
		// Called inside the transaction that the base run opens, so the PESSIMISTIC_WRITE lock
		// holds until that transaction commits or rolls back; only the ulc, design metrics and
		// teamwork amounts reach the branch.
		return DiskUsageManager.applyBranchDiskUsageChanges(
				TWBranchDAO.loadByTwId(this.name, LockMode.PESSIMISTIC_WRITE)
				, ulc
				, designMetrics
				, teamwork
				);

	}

}
