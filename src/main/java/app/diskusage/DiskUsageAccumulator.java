/*
 * Computes the disk usage of one trunk or branch of an organization and reports it to the owning
 * DiskUsageManager. run reads the revision the usage is out of date from and then clears the
 * shared flag. In one transaction it clears the outdated marker and reads the current version,
 * then sums file lengths and fixed per-entry overheads for every revision in that range. Pending
 * usage-change rows for the branch are folded in by type. The subclass stores the totals and the
 * rows are deleted in a second transaction, and the total is passed to updateOrganizationUsage.
 */
package app.diskusage;

import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

/**
 * Subclasses supply the branch-specific queries and storage through the abstract hooks; run is
 * final, so the order of steps stays fixed.
 */
abstract class DiskUsageAccumulator implements Runnable {

	final DiskUsageManager owner;
	protected final int organizationId;
	protected final String name;
	/**
	 * Flag shared with the caller; run sets it to false exactly once, either right after reading
	 * the outdated revision or in finally when run stops before that.
	 */
	private final AtomicBoolean lock;

	public DiskUsageAccumulator(DiskUsageManager owner, int organizationId, String name, AtomicBoolean lock) {
		this.owner = owner;
		this.organizationId = organizationId;
		this.name = name;
		this.lock = lock;
	}

	@Override
	public final void run() {
		ErrorLogger.debug("[Accumulator] run scheduled disk usage updater for " + this.name + ", " + this.organizationId);
		// Set before any database or configuration access, so InstanceConfig.getOrganization below
		// returns this organization.
		InstanceConfig.setDefaultOrganizationId(organizationId);

		PersistentSession session = null;
		boolean lockReleased = false;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			// Clears the session so entities cached from earlier work are read again from the
			// database.
			session.clear();

			final Integer branchOutOfSyncFromVerion = this.getOutdatedRevision();
			// Null means no update is pending; run returns and the finally block still clears the
			// flag.
			if (branchOutOfSyncFromVerion == null) {
				final String type = (this instanceof ProjectTask ? "trunk" : "branch");
				ErrorLogger.warn("already updated usage on " + type + " #" + name + " of organization #" + organizationId);
				return;
			}

			boolean noPreviousVpp = false;
			int fromVersion = branchOutOfSyncFromVerion;
			// A value of -1 is scanned from revision 1, and noPreviousVpp later blocks the
			// subscription extension.
			if (fromVersion == -1) {
				fromVersion = 1;
				noPreviousVpp = true;
			}
			// Stays equal to fromVersion if the transaction below fails, so only that one revision
			// is scanned.
			int tillVersion = fromVersion;

			// The flag is cleared before the slow scan, and lockReleased stops finally from
			// clearing it a second time.
			lock.set(false);
			lockReleased = true;

			// mark the usage as up to date and read the current version
			PersistentTransaction updateStatementTransaction = null;
			try {
				updateStatementTransaction = session.beginTransaction();
				this.refreshBranch();
				this.clearOutdatedRevision(); // reset update status
				tillVersion = this.getBranchVersion();
				updateStatementTransaction.commit();
			} catch (Throwable e) {
				ErrorLogger.error(e);
				if (updateStatementTransaction != null) {
					try {
						updateStatementTransaction.rollback();
					} catch (PersistentException e1) {
						ErrorLogger.error(e1);
					}
				}
			}

			// calculate usage
			TWProjectRevisionCriteria revisionCriteria = createRevisionCriteria();
			revisionCriteria.Revision.ge(fromVersion);
			revisionCriteria.Revision.le(tillVersion);
			TWProjectRevision[] revisions = revisionCriteria.listTWProjectRevision();

			final int revisionStep = getRevisionStep();
			File repositoryBranch = new File(InstanceConfig.getOrganization().getRepositoryFolder(), this.getProjectDir2());
			long ulcDiskUsage = 0;
			long teamworkDiskUsage = 0;
			for (TWProjectRevision revision : revisions) {
				// Each revision adds the total length of its listed files plus a fixed 8 KB; a
				// revision with no files still adds 8 KB, so three such revisions give 24576
				// bytes.
				File[] files = this.owner.listRevisionFiles(this.getProjectName(), repositoryBranch, revision, revisionStep, this.isShared());
				if (files != null) {
					for (File file : files) {
						ulcDiskUsage = ulcDiskUsage + file.length();
					}
				}
				// 8K
				ulcDiskUsage = ulcDiskUsage + 8 * 1024;

				TWFileRevision[] fileRevisions = revision.tWFileRevision.toArray();
				for (TWFileRevision f : fileRevisions) {
					// Only the first character of the action is checked. 'C' adds 2 KB and falls
					// through to 'U', which adds the size of a non-directory entry, and every
					// entry gets another 2 KB below; a created 1000-byte file adds 2048 + 1000 +
					// 2048 = 5096.
					switch (f.getAction().charAt(0)) {
					case 'C':
						teamworkDiskUsage = teamworkDiskUsage + 2 * 1024;
					case 'U':
						if (!f.gettWFileInfo().getDirectory()) {
							teamworkDiskUsage = teamworkDiskUsage + f.getSize();
						}
						break;
					}
					// 2K for each file entry
					teamworkDiskUsage = teamworkDiskUsage + 2 * 1024;
				}
			}
			if (ulcDiskUsage == 0) {
				ulcDiskUsage = 0;
			} else {
				// Non-zero sums are converted by SizeFormatter.toDiskSize before the change rows
				// are added to them.
				ulcDiskUsage = SizeFormatter.toDiskSize(ulcDiskUsage);
			}
			if (teamworkDiskUsage == 0) {
				teamworkDiskUsage = 0;
			} else {
				teamworkDiskUsage = SizeFormatter.toDiskSize(teamworkDiskUsage);
			}

			long designMetricsDiskUsage = 0;
			long ixrevanDiskUsage = 0;
			long uexcelerDiskUsage = 0;
			long reportsDiskUsage = 0;
			final VPOrganizationUsageChangeCriteria organizationUsageChangeCriteria = createChangeCriteria();

			final VPOrganizationUsageChange[] usageChanges = organizationUsageChangeCriteria.listVPOrganizationUsageChange();
			// 'p' and 'f' rows add to the ulc and teamwork sums computed above. Rows of an unknown
			// type are only logged, but they are still deleted below with the rest.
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
					String type = (this instanceof ProjectTask ? "trunk" : "branch");
					ErrorLogger.severe("Unknown usage type '" + usageChange.getUsageType() + "' of " + type + " #" + this.name + "; usage change=" + usageChange.getDiskUsage());
					break;
				}
			}
			ErrorLogger.debug("[Accumulator] setDiskUsageChange> " + ulcDiskUsage + ", " + designMetricsDiskUsage + ", " + teamworkDiskUsage + ", " + ixrevanDiskUsage + ", " + uexcelerDiskUsage + ", " + reportsDiskUsage);
			PersistentTransaction transaction = null;
			long totalUsed = 0;
			try {
				transaction = session.beginTransaction();
				this.refreshBranch();
				// Subclass hook that stores the six totals and returns the total used. Deleting
				// the change rows in the same transaction means each row is counted only once.
				totalUsed = this.computeDiskUsage
						(ulcDiskUsage
						, designMetricsDiskUsage
						, teamworkDiskUsage
						, ixrevanDiskUsage
						, uexcelerDiskUsage
						, reportsDiskUsage);
				
				// delete changes
				for (VPOrganizationUsageChange c:usageChanges) {
					VPOrganizationUsageChangeDAO.delete(c);
				}
				transaction.commit();
			}
			catch (Throwable e) {
				ErrorLogger.error(e);
				if (transaction != null) {
					try {
						transaction.rollback();
					} catch (PersistentException e1) {
						ErrorLogger.error(e1);
					}
				}
				// After a rollback the change rows remain for a later run, and the total is summed
				// here from the values computed above.
				totalUsed = 
					ulcDiskUsage 
					+ designMetricsDiskUsage 
					+ teamworkDiskUsage 
					+ ixrevanDiskUsage 
					+ uexcelerDiskUsage;
			}
			
			// Extension needs a previous state and at least one scanned revision; since &&
			// short-circuits, resetExtendSubscription is called only when both conditions hold.
			boolean extendSubscription = 
				noPreviousVpp == false 
				&& revisions.length > 0
				&& this.resetExtendSubscription();

			// update organization usage
			this.owner.updateOrganizationUsage
				(totalUsed
				, 0
				, extendSubscription
				, false);
		} catch (Throwable ex) {
			// Any failure is logged and not rethrown, and finally still clears the flag and closes
			// the session.
			ErrorLogger.error(ex);
		} finally {
			if (!lockReleased) {
				lock.set(false);
			}
			if (session != null) {
				try {
					session.close();
				} catch (PersistentException e) {
					// A failure to close the session is only debug-logged.
					ErrorLogger.debug(e);
				}
			}
		}
	}
	
	protected abstract void refreshBranch() throws PersistentException;

	protected abstract Integer getOutdatedRevision() throws PersistentException;

	protected abstract boolean clearOutdatedRevision() throws PersistentException;

	protected abstract TWProjectRevisionCriteria createRevisionCriteria() throws PersistentException;

	protected abstract boolean resetExtendSubscription() throws PersistentException;

	protected abstract int getRevisionStep() throws PersistentException;

	protected abstract boolean isShared() throws PersistentException;

	protected abstract VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException;

	protected abstract String getProjectName() throws PersistentException;

	protected abstract int getBranchVersion() throws PersistentException;

	protected abstract String getProjectDir2() throws PersistentException;

	protected abstract long computeDiskUsage(
			long ulc
			, long designMetrics
			, long teamwork
			, long ixrevan
			, long uexceler
			, long reports) throws PersistentException;
}
