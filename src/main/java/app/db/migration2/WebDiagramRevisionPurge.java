package app.db.migration2;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.publish.DiagramFiles;
import app.upgrade.BackgroundPatch;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import app.org.FileUtils2;
import v.AppLog.ErrorLogger;

/**
 * Background patch that moves the files of intermediate web diagram revisions out of each diagram
 * directory. It has no schema scripts and apply() does nothing, so all of the work happens in
 * patchData().
 */
public class WebDiagramRevisionPurge extends DbPatch implements BackgroundPatch {

    @Override
    public String getVersion() {
        return "20181136";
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
        // Runs only when the instance type is 1. Any other type leaves everything untouched and
        // still reports success.
        if (InstanceConfig.getInstance().getType() == 1) {
            VPOrganizationCriteria orgCriteria = new VPOrganizationCriteria();
            orgCriteria.setProjection(Projections.property("id"));
            // Only organization ids are projected, so no organization entities are loaded into the
            // session by this loop.
            for (Number orgId : (List<Number>) orgCriteria.list()) {
                try {
                    ErrorLogger.log("Purge web diagram revisions for organization: " + orgId.intValue() + "...");
                    // The criteria queries run by purgeAllProjects are scoped by this default
                    // organization id.
                    InstanceConfig.setDefaultOrganizationId(orgId.intValue());
                    purgeAllProjects();
                } finally {
                    InstanceConfig.setDefaultOrganizationId(null);
                    VPServerDesignPersistentManager.instance().getSession().clear();
                }
            }
        }
        return true;
    }

    /**
     * Persistence errors are logged and swallowed, so one organization's failure does not stop the
     * rest, and patchData still returns true.
     */
    private void purgeAllProjects() {
        try {
            TWProjectCriteria criteria = new TWProjectCriteria();
            TWProject[] projects = criteria.listTWProject();
            // A null project is handled first; it selects diagrams stored with project id 0.
            purgeProjectRevisions(null);
            for (TWProject p : projects) {
                purgeProjectRevisions(p);
            }
        } catch (PersistentException ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * For a null project checkInTimes stays empty, so only the first/last rule and the 5-minute
     * rule decide what is kept.
     */
    private void purgeProjectRevisions(TWProject project) throws PersistentException {
        /*
        Key parameters are the check-in times of the project model revisions and
        the modification times of the web diagram revisions.

        Strategy:
        1. Collect the check-in times of the project model revisions (sorted).
        2. For each web diagram of the project, every revision except the first and the last
           is marked for deletion.
        3. The last revision before each model check-in is kept.
        4. A revision made more than 5 minutes after its previous revision is kept.
        5. Files of the revisions still marked are moved to the "webdiagram_deleted" folder.
        */
        List<Long> checkInTimes = new ArrayList<>();
        if (project != null) {
            // Determine all model check in times whose revision number increases
            TWProjectRevision[] revisions = project.tWProjectRevision.toArray();
            // Starting at 1 means revision 1 never adds a check-in time. A time is recorded only
            // when the revision number exceeds every earlier one in array order.
            int lastRevision = 1;
            for (TWProjectRevision rev : revisions) {
                if (rev.getVppRevision() > lastRevision) {
                    lastRevision = rev.getVppRevision();
                    checkInTimes.add(rev.getCheckInTime().getTime());
                }
            }
            Collections.sort(checkInTimes);
        }
        
        // List all web diagram IDs for the current project
        WebDiagramCriteria wdiagCriteria = new WebDiagramCriteria();
        wdiagCriteria.latestRevision.gt(1);  // diagrams with a single revision are skipped
        // Only diagrams created before this fixed cutoff are considered; the same cutoff also
        // limits the revisions queried below.
        wdiagCriteria.createAt.lt(1549944000000L);
        // Project id 0 matches diagrams that have no project, as used for the null-project pass.
        wdiagCriteria.projectId.eq((project == null) ? 0 : project.getProjectId());
        wdiagCriteria.setProjection(Projections.projectionList()
                .add(Projections.property("Id"))
                .add(Projections.property("diagramId")));
        // Column 0 (Id) keys the revision query; column 1 (diagramId) locates the files on disk.
        for (Object[] wdiag : (List<Object[]>) wdiagCriteria.list()) {
            purgeDiagramRevisions(project, ((Number) wdiag[0]).intValue(), ((Number) wdiag[1]).intValue(), checkInTimes);
        }
    }

    // List all web diagram revisions of the given diagram, ordered by revision,
    // and move the files of the ones not kept
    private void purgeDiagramRevisions(TWProject project, int webId, int diagramId, List<Long> checkInTimes) throws PersistentException {
        WebDiagramRevisionCriteria revCriteria = new WebDiagramRevisionCriteria();
        // Revisions are matched by the web diagram Id, not by diagramId.
        revCriteria.diagramId.eq(webId);
        revCriteria.modifiedAt.lt(1549944000000L);
        // Ascending order is required: the first/last rule, the backward check-in scan and the
        // neighbour time gaps all rely on it.
        revCriteria.revision.order(true);
        revCriteria.setProjection(Projections.projectionList()
                .add(Projections.property("revision"))
                .add(Projections.property("modifiedAt")));

        List<RevisionEntry> revisions = new ArrayList<>();
        List scs = revCriteria.list();
        for (int i = 0; i < scs.size(); i++) {
            Object[] sc = (Object[]) scs.get(i);
            int revision = ((Number) sc[0]).intValue();
            long modifiedAt = ((Number) sc[1]).longValue();
            RevisionEntry r = new RevisionEntry(revision, modifiedAt);
            // With a single revision both tests are true and it is kept. An empty result leaves
            // nothing to process.
            if ((i == 0) || (i == (scs.size() - 1))) {
                // keep the 1st and the last rev
                r.setFlagged(false);
            } else {
                // by default, all candidates are marked for removal
                r.setFlagged(true);
            }
            revisions.add(r);
        }

        /*
        Removal criteria: 
        1. Keep the last web diagram revision made before each model check in
        2. Keep a revision made more than 5 minutes after its previous revision
        */
        for (Long vcTime : checkInTimes) {
            // The scan runs from newest to oldest, so the first hit is the latest revision before
            // the check-in. It stops before index 0, which is always kept. The strict < means a
            // revision at exactly the check-in time is not kept by this rule.
            for (int i = revisions.size() - 1; i > 0; i--) {
                if (revisions.get(i).getModifiedAt() < vcTime) {
                    revisions.get(i).setFlagged(false);
                    break;
                }
            }
        }
        for (int i = 1; i < revisions.size(); i++) {
            RevisionEntry rev = revisions.get(i);
            // The gap is measured from the previous revision whether or not that one is kept.
            // 5*60*1000 = 300000 ms, so a gap of exactly 300000 ms does not keep the revision.
            if ((rev.getModifiedAt() - revisions.get(i - 1).getModifiedAt()) > 5 * 60 * 1000) {
                // time difference > 5 mins
                rev.setFlagged(false);
            }
        }

        // The files live under the diagramId directory, not the web diagram Id.
        File wdiagRepoDir = DiagramFiles.getDiagramDir(project, diagramId);
        for (RevisionEntry rev : revisions) {
            if (rev.isFlagged()) {
                // move the revision file to the "webdiagram_deleted" folder of the repository
                File fileToPurge = new File(wdiagRepoDir, String.valueOf(rev.getRevision()));
                // Flagged revisions without a file are skipped silently.
                if (fileToPurge.exists()) {
                    String repoPath = DiagramFiles.getRepositoryPath(project);
                    File revDest = new File(new File(repoPath, "webdiagram_deleted"), String.valueOf(diagramId));
                    // mkdirs is repeated for each file; it has no effect once the directory
                    // exists.
                    revDest.mkdirs();
                    // Files are moved, not deleted, to webdiagram_deleted/<diagramId>/<revision>
                    // under the repository path. Database rows are left unchanged.
                    FileUtils2.move(fileToPurge, new File(revDest, fileToPurge.getName()));
                }
            }
        }
    }
}
