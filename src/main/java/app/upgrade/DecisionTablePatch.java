/*
 * Background patch that adds missing publish-diagram records for decision table diagrams. For
 * every organization it makes that organization the default, lists non-deleted publisher projects,
 * and walks each project and its branch tree. For each revision it opens the document and creates
 * a thumbnail-outdated TWPublishDiagram for each decision table diagram that has no record with a
 * matching id. Each project runs in its own transaction, and on cloud or embedded instances the
 * added size is charged to disk usage. If any record was added, the thumbnail updater is woken.
 * The schema and apply steps do nothing.
 */
package app.upgrade;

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

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.pelviria.PublisherHelper;
import app.pelviria.PublisherThumbnailUpdater;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.UserSession;

import core.diagram.DiagramElement;
import core.diagram.DiagramElementGroup;
import core.project.ProjectDocument;
import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

public class DecisionTablePatch extends DbPatch implements BackgroundPatch {

	@Override
	public String getVersion() {
		return "20140701";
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
		boolean thumbnailUpdated = false;
		VPOrganization[] orgs = VPOrganizationDAO.listVPOrganizationByQuery(null, null);
		for (VPOrganization org : orgs) {
			try {
				ErrorLogger.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
				// Makes this organization the default while its projects are handled; the finally
				// block clears it even if listing fails, so the next organization does not inherit
				// it.
				InstanceConfig.setDefaultOrganizationId(org.getId());
				TWProjectCriteria projectCriteria = new TWProjectCriteria();
				projectCriteria.Publisher.eq(true);
				projectCriteria.Deleted.eq(false);
				TWProject[] projects = projectCriteria.listTWProject();
				for (TWProject project : projects) {
					if (patchProject(project)) {
						thumbnailUpdated = true;
					}
				}
			} finally {
				InstanceConfig.setDefaultOrganizationId(null);
			}
		}
		// notify must be called while holding the updater's monitor, or Object.notify throws
		// IllegalMonitorStateException; it wakes one thread waiting on that object.
		if (thumbnailUpdated && PublisherThumbnailUpdater.instance != null) {
			synchronized (PublisherThumbnailUpdater.instance) {
				PublisherThumbnailUpdater.instance.notify();
			}
		}
		// Returns true once all organizations are visited; per-project failures are logged in
		// patchProject and do not fail the patch.
		return true;
	}

	/**
	 * Patches one project and all its branches in a single transaction; any error rolls back the
	 * whole tree for that project and is logged, and processing moves on to the next project.
	 */
	private boolean patchProject(TWProject proj) throws PersistentException {
		MergeSource input = ProjectLookup.createSource(proj);
		boolean thumbnailUpdated = false;
		PersistentTransaction tx = null;
		try {
			tx = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			if (patchProjectTree(input)) {
				thumbnailUpdated = true;
			}
			tx.commit();
		} catch (Throwable e) {
			if (tx != null) {
				tx.rollback();
			}
			ErrorLogger.error("Error while patch decision table");
			ErrorLogger.logException(e);
		}
		return thumbnailUpdated;
	}

	/**
	 * Lists the non-deleted branches copied from the given project directory, ordered by branch
	 * name.
	 */
	private TWBranch[] findBranches(String baseId) throws PersistentException {
		TWBranchCriteria criteria = new TWBranchCriteria();
		criteria.CopyFromPath.eq(baseId);
		criteria.BranchName.order(true);
		criteria.Delete.eq(false);
		return criteria.listTWBranch();
	}

	/**
	 * Depth first: patches this source, then recurses into branches made from its directory, so
	 * branches of branches are reached too. No call is skipped once a change is found, so every
	 * branch is patched.
	 */
	private boolean patchProjectTree(MergeSource src) throws Exception {
		boolean utdated = false;
		if (patchDecisionTable(src)) {
			utdated = true;
		}
		TWBranch[] branches = findBranches(src.getProjectDir());
		if (branches != null) {
			for (TWBranch branch : branches) {
				if (patchProjectTree(ProjectLookup.createSource(branch))) {
					utdated = true;
				}
			}
		}
		return utdated;
	}

	private boolean patchDecisionTable(MergeSource src) throws Exception {
		ErrorLogger.info("Patch for project: " + src.getName() + " (" + src.getTwId() + ";" + src.getProjectDir() + ")...");
		// New records go into the branch's collection when the source is a branch, otherwise into
		// the project's.
		TWPublishDiagramSetCollection diagrams = src.getBranch() != null ? src.getBranch().publishDiagrams : src.getProject().publishDiagrams;
		UserSession mock = ProjectLoader.findRevision(src.getTwId(), src.getBranch() != null);
		ProjectDocument doc = null;
		long additionalDocSize = 0;
		try {
			doc = PublisherHelper.openProjectForRendering(mock, src.getTwId(), src.countPublications());
			DiagramElementGroup group = doc.getElementIndex().findByType("DTBDecisionTableEditorDiagram");
			if (group != null) {
				DiagramElement[] elems = group.getDiagrams();
				if (elems != null) {
					for (DiagramElement d : elems) {
						TWPublishDiagram pd = null;
						// Linear search of the existing publish records by VP id.
						for (TWPublishDiagram tpd : diagrams.toArray()) {
							if (tpd.getVpId().equals(d.getId())) {
								pd = tpd;
								break;
							}
						}
						if (pd == null) {
							// Creates the missing record with a fresh diagram id, copies type,
							// name and documentation, and marks the thumbnail outdated with update
							// priority 0.
							pd = TWPublishDiagramDAO.createTWPublishDiagram();
							pd.setVpId(d.getId());
							pd.setDiagramId(OrganizationIdSequencer.getCurrent().nextPublishDiagramId());
							pd.setType(d.getDiagramType());
							pd.setName(d.getName());
							pd.setDocumentation(d.getDocumentation());
							pd.setThumbnailOutdated(true);
							pd.setThumbnailUpdatePriority(0L);
							pd.setLastModifiedAt(new Timestamp(System.currentTimeMillis()));
							diagrams.add(pd);
							TWPublishDiagramDAO.save(pd);
							// Each new diagram counts 4096 bytes, so three new decision tables
							// give 12288.
							additionalDocSize += 4096L;
							int ownerId = src.getBranch() != null ? src.getBranch().getId() : src.getProject().getId();
						}
					}
				}
			}
		} finally {
			// The document is released even when opening it or saving a record throws.
			if (doc != null) {
				ProjectDocument.release(doc);
			}
		}
		// Disk usage is charged only on cloud or embedded instances, after
		// SizeFormatter.normalize. It goes to the branch when there is one, otherwise to the
		// project.
		if (additionalDocSize > 0 && InstanceConfig.isCloudOrEmbedded()) {
			additionalDocSize = SizeFormatter.normalize(additionalDocSize);
			if (src.getBranch() != null) {
				InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(src.getBranch(), additionalDocSize, 'm', true);
			} else {
				InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(src.getProject(), additionalDocSize, 'm', true);
			}
		}
		// True when at least one record was added, judged on the possibly normalized size.
		return additionalDocSize > 0;
	}
}
