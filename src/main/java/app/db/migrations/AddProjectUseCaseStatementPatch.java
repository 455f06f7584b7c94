/*
 * Adds a UxUseCaseStatement flag to TWProject, then sets it on projects that already have use case
 * statement rows. getScripts adds the NOT NULL, default-false column in each dialect's syntax.
 * apply visits each organization in turn. For each one it sets that organization as the default
 * organization id, marks the matching projects, and deletes their cached .vux files. The id is
 * cleared in a finally block, so it is reset even when an organization's work throws, though the
 * exception still ends the loop.
 */
package app.db.migrations;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUseCaseStatementDetachedCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import java.io.File;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog;
import app.file.ModelSyncService;
import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddProjectUseCaseStatementPatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20160316";
    }

    @Override
    protected PatchStatement[] getScripts() {
        switch (this.getStep()) {
            case 1:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD UxUseCaseStatement number(1) DEFAULT 0 NOT NULL"});

            case 2:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UxUseCaseStatement tinyint(1) DEFAULT false NOT NULL"});

            case 3:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD UxUseCaseStatement bit DEFAULT 'false' NOT NULL"});

            case 4:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UxUseCaseStatement bool DEFAULT 'false' NOT NULL"});

            case 5:
                return PatchStatement.createStatements(new String[] {
                        "ALTER TABLE TWProject ADD COLUMN UxUseCaseStatement smallint DEFAULT 0 NOT NULL"});
        }

        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        for (VPOrganization organization: VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                AppLog.log("Patch for organization: " + organization.getId() + " (" + organization.getDomain() + ")...");
                // The criteria and DAO calls below run while this organization id is the default;
                // the finally block puts it back to null whether or not this organization's work
                // throws.
                InstanceConfig.setDefaultOrganizationId(organization.getId());

                UxUseCaseStatementDetachedCriteria useCaseStatementSubquery = new UxUseCaseStatementDetachedCriteria();
                // The subquery yields the distinct twProjectId values found among use case
                // statement rows.
                useCaseStatementSubquery.setProjection(Projections.distinct(Projections.property("twProjectId")));

                // live UeXceler projects that have at least one use case statement
                TWProjectCriteria projectCriteria = new TWProjectCriteria();
                projectCriteria.Deleted.eq(false);
                projectCriteria.UeXceler.eq(true);
                // TwId IN (subquery) keeps only projects referenced by at least one statement.
                // Together with the two eq filters, deleted or non-UeXceler projects stay at the
                // column default of false.
                projectCriteria.add(Subqueries.propertyIn("TwId", useCaseStatementSubquery.getDetachedCriteria()));

                for (TWProject project: (List<TWProject>) projectCriteria.list()) {
                    project.setUxUseCaseStatement(true);
                    // Each project is saved on its own right after its flag is set, before its
                    // files are touched.
                    TWProjectDAO.save(project);

                    // drop cached .vux files so they get regenerated
                    File vuxDir = ModelSyncService.getVuxDir(project.getProjectDir());
                    // File.listFiles returns null when the directory does not exist or cannot be
                    // read, which the check below treats as nothing to delete.
                    File[] vuxFileList = vuxDir.listFiles();

                    if (vuxFileList != null) {
                        for (File file: vuxFileList) {
                            // Subdirectories are skipped; only plain files are candidates.
                            if (file.isFile()) {
                                String filename = file.getName().toLowerCase();

                                // The name is lower-cased first, so for example MODEL.VUX and
                                // a.Vux.Checksum both match, while a file such as notes.txt is
                                // kept.
                                if (filename.endsWith(".vux") || filename.endsWith(".vux.checksum")) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
            finally {
                // Clearing the id here stops the next organization, or later code, from running
                // with this organization as the default.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }

        return true;
    }
}
