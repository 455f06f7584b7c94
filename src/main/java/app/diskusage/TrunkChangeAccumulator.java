/*
 * Applies one trunk's pending usage-change rows, selected by its tw id in name, to the trunk
 * project row under a pessimistic write lock. Unlike the branch classes, it passes all six
 * per-type amounts through.
 */
package app.diskusage;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;

import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class TrunkChangeAccumulator extends DiskUsageChangeAccumulator {
	
	final DiskUsageManager owner;

	public TrunkChangeAccumulator(DiskUsageManager owner, int organizationId, String name, AtomicBoolean lock) {
		super(owner, organizationId, name, lock);
		this.owner = owner;
	}

	@Override
	protected VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException {
		VPOrganizationUsageChangeCriteria criteria = new VPOrganizationUsageChangeCriteria();
		// Only rows whose trunkTwId matches are chosen, so branch rows and organization rows are
		// left alone.
		criteria.trunkTwId.eq(this.name);
		return criteria;
	}

	@Override
	protected long computeDiskUsage(long ulc, long designMetrics, long teamwork, long ixrevan, long uexceler, long reports)
		throws PersistentException
	{
		TWProject trunk = 
			TWProjectDAO.loadByTwId(name, LockMode.PESSIMISTIC_WRITE);
		// If the project is missing, 0 is returned, and the base run still deletes the listed rows
		// and reports 0 to the owner.
		if (trunk == null) {
			ErrorLogger.warn("[TrunkDiskUsageChangeAccumulator.setDiskUsageChange] cannot load project " + this.name);
			return 0;
		}
		return DiskUsageManager.applyProjectDiskUsageChanges
			(trunk
			, ulc
			, designMetrics
			, teamwork
			, ixrevan
			, uexceler
			, reports);
	}

}
