/*
 * Supplies the project-specific hooks that DiskUsageAccumulator calls while recomputing disk usage
 * for one project, whose twId is held in the inherited name field. The TWProject is loaded on
 * first use and then reused by later hooks. refreshBranch works on the already loaded field and
 * takes a pessimistic write lock on it, so it expects getProject to have run first. Totals are
 * computed by DiskUsageManager.applyProjectDiskUsageChanges.
 */
package app.diskusage;

import app.project.ProjectLookup;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.LockMode;
import org.orm.PersistentException;

class ProjectTask extends DiskUsageAccumulator {
	/**
	 * This stays null until getProject runs, and stays null if no project matches, in which case
	 * each call loads again.
	 */
	private TWProject project;

	public ProjectTask(DiskUsageManager manager, int organizationId, String twId, AtomicBoolean locked) {
		super(manager, organizationId, twId, locked);
	}

	
	private TWProject getProject() throws PersistentException {
		if (project == null)
			project = TWProjectDAO.loadByTwId(name);
		return project;
	}


	@Override
	protected boolean isShared() throws PersistentException {
		// Projects always report as shared.
		return true;
	}
	
	@Override
	protected void refreshBranch() throws PersistentException {
		VPServerDesignPersistentManager.instance().getSession().refresh(project, LockMode.PESSIMISTIC_WRITE);
	}

	
	@Override
	protected Integer getOutdatedRevision() throws PersistentException {
		TWProject prj = getProject();
		// Null means either that no project was found or that no outdated revision is recorded.
		return prj == null ? null : prj.getDiskUsageOutDatedSinceRevision();
	}

	
	@Override
	protected TWProjectRevisionCriteria createRevisionCriteria() throws PersistentException {
		TWProjectRevisionCriteria c = new TWProjectRevisionCriteria();
		// Requires the project to exist, since getId is called on the result.
		c.createTWProjectCriteria().Id.eq(getProject().getId());
		return c;
	}

	
	@Override
	protected boolean resetExtendSubscription() throws PersistentException {
		TWProject prj = getProject();
		// A null flag counts as false. A true flag is cleared and saved here, so it is reported as
		// true only once.
		boolean b = prj != null && prj.getExtendSubscription() != null && prj.getExtendSubscription();
		if (b) {
			prj.setExtendSubscription(false);
			TWProjectDAO.save(prj);
		}
		return b;
	}


	@Override
	protected VPOrganizationUsageChangeCriteria createChangeCriteria() throws PersistentException {
		VPOrganizationUsageChangeCriteria c = new VPOrganizationUsageChangeCriteria();
		// Usage changes are matched by the project's twId as the trunk id.
		c.trunkTwId.eq(name);
		return c;
	}

	@Override
	protected int getBranchVersion() throws PersistentException {
		return getProject().getVersion();
	}
	
	@Override
	protected int getRevisionStep() throws PersistentException {
		return ProjectLookup.lowestRevision(getProject());
	}

	
	@Override
	protected String getProjectName() throws PersistentException {
		return getProject().getName();
	}

	@Override
	protected String getProjectDir2() throws PersistentException {
		return getProject().getProjectDir();
	}

	
	@Override
	protected boolean clearOutdatedRevision() throws PersistentException {
		TWProject prj = getProject();
		// Clears the outdated marker; the return value is the save result.
		prj.setDiskUsageOutDatedSinceRevision(null);
		return TWProjectDAO.save(prj);
	}

	
	@Override
	protected long computeDiskUsage(long currentDiagramsSize, long currentModelsSize, long changedDiagramsSize,
			long changedModelsSize, long deletedDiagramsSize, long deletedModelsSize) throws PersistentException {
		return DiskUsageManager.applyProjectDiskUsageChanges(getProject(),
				currentDiagramsSize, currentModelsSize, 
				changedDiagramsSize, changedModelsSize, 
				deletedDiagramsSize, deletedModelsSize);
	}
}
