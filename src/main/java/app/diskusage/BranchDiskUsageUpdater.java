/*
 * Provides the branch-specific steps for DiskUsageAccumulator.run, which rebuilds a branch's disk
 * usage from its revisions once the branch is marked outdated. The branch entity is loaded by tw
 * id on first use and cached in one field, so every hook in a run works on the same object. run
 * calls getOutdatedRevision first, and that call loads the cache before refreshBranch needs it.
 * The extend-subscription flag lives on the trunk project that owns the branch, not on the branch.
 */
package app.diskusage;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class BranchDiskUsageUpdater extends DiskUsageAccumulator {
	
	final DiskUsageManager owner;
	/**
	 * Stays null until getBranch first runs, and then holds the branch for the rest of this
	 * updater's life.
	 */
	private TWBranch branch;
	
	public BranchDiskUsageUpdater(DiskUsageManager owner, int organizationId, String name, AtomicBoolean lock) {
		super(owner, organizationId, name, lock);
		this.owner = owner;
	}

	private TWBranch getBranch() throws PersistentException {
		if (this.branch == null) {
			// If no branch has this tw id, the field stays null and the next call tries the load
			// again.
			this.branch = TWBranchDAO.loadByTwId(this.name);
		}
		return this.branch;
	}
	
	@Override
	protected void refreshBranch() throws PersistentException {
		// Refreshes the cached object, so it depends on getBranch having been called earlier in
		// the run; it re-reads the row and takes a write lock on it for the current transaction.
		VPServerDesignPersistentManager.instance().getSession().refresh(this.branch, LockMode.PESSIMISTIC_WRITE);
	}

	@Override
	protected Integer getOutdatedRevision() throws PersistentException {
		return getBranch().getDiskUsageOutDatedSinceRevision();
	}

	@Override
	protected TWProjectRevisionCriteria createRevisionCriteria() throws PersistentException {
		TWProjectRevisionCriteria revisionCriteria = new TWProjectRevisionCriteria();
		revisionCriteria.createTWBranchCriteria().Id.eq(getBranch().getId());
		return revisionCriteria;
	}

	@Override
	protected boolean resetExtendSubscription() throws PersistentException {
		// Returns true only when the owning trunk's flag is Boolean TRUE; a missing branch, a
		// missing trunk or a null flag all give false, and nothing is saved.
		final TWBranch branch = this.getBranch();
		TWProject trunk = null;
		if (branch != null) {
			trunk = branch.gettWProject();
		}
		boolean extendSubscription = 
				trunk != null 
				&& trunk.getExtendSubscription() != null
				&& trunk.getExtendSubscription();

		if (extendSubscription) {
			// The flag is cleared and saved so that a later run does not report the extension
			// again.
			trunk.setExtendSubscription(false);
			TWProjectDAO.save(trunk);
		}
		return extendSubscription;
	}

	@Override
	protected VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException {
		VPOrganizationUsageChangeCriteria criteria = new VPOrganizationUsageChangeCriteria();
		criteria.branchTwId.eq(this.name);
		return criteria;
	}

	@Override
	protected int getBranchVersion() throws PersistentException {
		return this.getBranch().getVersion();
	}

	@Override
	protected String getProjectName() throws PersistentException {
		// The name comes from the trunk project that owns the branch, not from the branch itself.
		return this.getBranch().gettWProject().getName();
	}

	@Override
	protected String getProjectDir2() throws PersistentException {
		return this.getBranch().getProjectDir();
	}
	
	@Override
	protected boolean clearOutdatedRevision() throws PersistentException {
		final TWBranch branch = this.getBranch();
		branch.setDiskUsageOutDatedSinceRevision(null);
		// Clearing the mark to null is what makes a later run stop early at the null check in run.
		return TWBranchDAO.save(branch);
	}
	
	@Override
	protected long computeDiskUsage(long ulc, long designMetrics, long teamwork, long ixrevan, long uexceler, long reports)
		throws PersistentException 
	{
		// Same rule as for branches: ixrevan, uexceler and reports amounts are not stored.
		if (ixrevan > 0) {
			ErrorLogger.debug(new RuntimeException("[BranchDiskUsageUpdater] should not update ixrevan disk usage (" + ixrevan + ") in branch."));
		}
		if (uexceler > 0) {
			ErrorLogger.debug(new RuntimeException("[BranchDiskUsageUpdater] should not update uexceler disk usage (" + uexceler + ") in branch."));
		}
		// Applies the three remaining amounts to the cached branch, which refreshBranch has just
		// locked in the same transaction.
		return DiskUsageManager.applyBranchDiskUsageChanges(this.getBranch(), ulc, designMetrics, teamwork);
	}

	@Override
	protected int getRevisionStep() throws PersistentException {
		// Passed as the revision step to owner.listRevisionFiles for every revision.
		return 1;
	}

	@Override
	protected boolean isShared() throws PersistentException {
		// Passed as the shared argument to owner.listRevisionFiles, so branch files are always
		// listed with false.
		return false;
	}
}
