/*
 * Creates publish-diagram records for matrix and chart diagrams that published projects lack. It
 * runs as a background data patch and has no schema scripts. patchData walks every organization
 * and lists its non-deleted publisher projects while that organization is the default. Each
 * project goes to patchProject, which wraps the work in one transaction. patchProjectAndBranches
 * visits the project and, recursively, each branch copied from it. patchDiagrams opens each
 * project document, and createMissingDiagrams saves any missing records. The new records are
 * counted toward disk usage, and if any were made, the thumbnail updater is woken.
 */
package app.db.migration;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramSetCollection;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.sql.Timestamp;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.pelviria.PublisherHelper;
import app.pelviria.PublisherThumbnailUpdater;
import app.servercomm.UserSession;
import app.diskusage.OrganizationIdSequencer;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import core.project.ProjectDocument;
import core.diagram.DiagramElement;
import core.diagram.DiagramElementGroup;
import core.diagram.DiagramModel;

public class MatrixChartPatch extends DbPatch implements BackgroundPatch {
	@Override
	public String getVersion() {
		return "20160819";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

	@Override
	public boolean patchData() throws PersistentException {
		boolean changes = false;
		for(VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
			try {
				ErrorLogger.info("Patch (SelriTia matrix/chart) for organization: " + org.getId() + " (" + org.getDomain() + ")...");
				// The default organization id is set on each pass and cleared in finally, so a
				// failure in one organization does not leave its id in place for the next one.
				InstanceConfig.setDefaultOrganizationId(org.getId());
				TWProjectCriteria criteria = new TWProjectCriteria();
				criteria.Publisher.eq(true);
				criteria.Deleted.eq(false);
				for(TWProject project : criteria.listTWProject()) {
					if(patchProject(project)) {
						changes = true;
					}
				}
			} finally {
				InstanceConfig.setDefaultOrganizationId((Integer)null);
			}
		}

		// Object.notify needs the updater's monitor, hence the synchronized block; it runs only
		// when some project created records.
		if(changes && PublisherThumbnailUpdater.instance != null) {
			synchronized(PublisherThumbnailUpdater.instance) {
				PublisherThumbnailUpdater.instance.notify();
			}
		}

		return true;
	}

	private boolean patchProject(TWProject project) throws PersistentException {
		// Reassociates the project with the current session using LockMode.NONE, which takes no
		// database lock, before ProjectLookup reads from it.
		VPServerDesignPersistentManager.instance().getSession().lock(project, LockMode.NONE);
		MergeSource ms = ProjectLookup.createSource(project);
		boolean result = false;
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			if(patchProjectAndBranches(ms)) { result = true; }
			transaction.commit();
		} catch(Throwable e) {
			if(transaction != null) {
				transaction.rollback();
				VPServerDesignPersistentManager.instance().getSession().close();
			}
			ErrorLogger.error("Error while patch matrix/chart");
			ErrorLogger.logException(e);
		}
		return result;
	}

	private TWBranch[] findBranchesByCopyPath(String copyPath) throws PersistentException {
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.CopyFromPath.eq(copyPath);
		criteria.BranchName.order(true);
		criteria.Delete.eq(false);
		return criteria.listTWBranch();
	}

	private boolean patchProjectAndBranches(MergeSource ms) throws Exception {
		boolean changes = false;
		if(patchDiagrams(ms)) { changes = true; }
		// Branches are found by this source's project directory, and each one goes through the
		// same method, so a branch of a branch is also visited. changes is true if any level
		// created a record.
		TWBranch[] branches = findBranchesByCopyPath(ms.getProjectDir());
		if(branches != null) {
			for(TWBranch branch : branches) {
				if(patchProjectAndBranches(ProjectLookup.createSource(branch))) { changes = true; }
			}
		}
		return changes;
	}

	private boolean patchDiagrams(MergeSource ms) throws Exception {
		ErrorLogger.info("Patch for project: " + ms.getName() + " (" + ms.getTwId() + ";" + ms.getProjectDir() + ")...");
		TWPublishDiagramSetCollection diagrams = (ms.getBranch() != null) ?
				ms.getBranch().publishDiagrams :
				ms.getProject().publishDiagrams;
		
		UserSession session = ProjectLoader.findRevision(ms.getTwId(), (ms.getBranch() != null));

		long fileSize = 0;
		ProjectDocument pd = null;
		try {
			pd = PublisherHelper.openProjectForRendering(session, ms.getTwId(), ms.countPublications());
			DiagramModel dm = pd.getDiagramModel();
			// Both groups are checked against the same collection, and createMissingDiagrams adds
			// new records to it, so a record made for one group is seen by the later lookup.
			fileSize += createMissingDiagrams(diagrams, dm, "MatrixDiagram");
			fileSize += createMissingDiagrams(diagrams, dm, "ChartDiagram");
		} finally {
			if(pd != null) {
				ProjectDocument.release(pd);
			}
		}

		// Usage is charged only for created records and only on cloud or embedded instances. For
		// example, three new diagrams give 3 × 4096 = 12288 bytes before normalizeSize, charged to
		// the branch if there is one, otherwise to the project.
		if(fileSize > 0 && InstanceConfig.isCloudOrEmbedded()) {
			fileSize = SizeFormatter.normalizeSize(fileSize);
			if (ms.getBranch() != null) {
				InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(ms.getBranch(), fileSize, 'm', true);
			} else {
				InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(ms.getProject(), fileSize, 'm', true);
			}
		}

		return fileSize > 0;
	}

	private long createMissingDiagrams(TWPublishDiagramSetCollection diagrams, DiagramModel dm, String groupName) throws PersistentException {
		long fileSize = 0;
		// A missing group or element array contributes 0. Each element is matched by VpId with a
		// linear scan of the collection.
		DiagramElementGroup grp = dm.getGroup(groupName);
		if(grp != null) {
			DiagramElement children[] = grp.getElements();
			if(children != null) {
				for(DiagramElement de : children) {
					TWPublishDiagram publishDiagram = null;
					for(TWPublishDiagram pd : diagrams.toArray()) {
						if(pd.getVpId().equals(de.getId())) {
							publishDiagram = pd; break;
						}
					}
					ErrorLogger.info("create for diagram: " + de.getName() + "; " + de.getType() + "; " + de.getId());
					if (publishDiagram == null) {
						// A new record gets its id from OrganizationIdSequencer.getCurrent(), has
						// its thumbnail marked outdated with priority 0, and is added to the
						// collection before it is saved.
						publishDiagram = TWPublishDiagramDAO.createTWPublishDiagram();
						publishDiagram.setVpId(de.getId());
						publishDiagram.setDiagramId(OrganizationIdSequencer.getCurrent().nextPublishDiagramId());
						publishDiagram.setType(de.getType());
						publishDiagram.setName(de.getName());
						publishDiagram.setDocumentation(de.getDocumentation());
						publishDiagram.setThumbnailOutdated(true);
						publishDiagram.setThumbnailUpdatePriority(0L);
						publishDiagram.setLastModifiedAt(new Timestamp(System.currentTimeMillis()));
						diagrams.add(publishDiagram);
						TWPublishDiagramDAO.save(publishDiagram);
						// each created diagram adds a fixed 4096 bytes to the usage size
						fileSize += 4096L;
					}
				}
			}
		}
		return fileSize;
	}
}
