/*
 * Adds a bulk-share flag to projects and branches, and a posted count and last-visit time to
 * shared publisher diagrams. The counts are then backfilled for every organization. getScripts
 * supplies one dialect-specific set of four ALTER TABLE statements per step. apply walks each
 * organization, points InstanceConfig's default organization id at it, and recounts each shared
 * diagram's replies by its recipient. It stores that count with LastVisitedAt reset to 0, and
 * clears the shared organization id again afterwards.
 */
package app.patch;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

import v.AppLog.ErrorLogger;

public class PublisherBulkSharePatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20150605";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // In every variant the flag and PostedCount are NOT NULL with a false or 0 default, so
        // existing rows get a value as the column is added. LastVisitedAt stays nullable until
        // apply sets it.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(
                    "ALTER TABLE TWProject ADD PublisherBulkShare number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD PublisherBulkShare number(1) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD PostedCount number(11) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD LastVisitedAt number(20)"
                );
            case 2:
                return PatchStatement.createStatements(
                    "ALTER TABLE TWProject ADD COLUMN PublisherBulkShare tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN PublisherBulkShare tinyint(1) DEFAULT false NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN PostedCount int(11) DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN LastVisitedAt bigint(20)"
                );
            case 3:
                return PatchStatement.createStatements(
                    "ALTER TABLE TWProject ADD PublisherBulkShare bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE TWBranch ADD PublisherBulkShare bit DEFAULT 'false' NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD PostedCount int DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD LastVisitedAt bigint NULL"
                );
            case 4:
                return PatchStatement.createStatements(
                    "ALTER TABLE TWProject ADD COLUMN PublisherBulkShare bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN PublisherBulkShare bool DEFAULT 'false' NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN PostedCount int4 DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN LastVisitedAt int8"
                );
            case 5:
                return PatchStatement.createStatements(
                    "ALTER TABLE TWProject ADD COLUMN PublisherBulkShare smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWBranch ADD COLUMN PublisherBulkShare smallint DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN PostedCount integer DEFAULT 0 NOT NULL",
                    "ALTER TABLE TWPublishSharedDiagram ADD COLUMN LastVisitedAt bigint"
                );
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // Passing null to both query arguments lists every organization. An exception in one
        // organization propagates out of the loop after the finally block runs, and the remaining
        // organizations are not patched.
        for (VPOrganization org : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
            try {
                ErrorLogger.info("Patch for organization: " + org.getId() + " (" + org.getDomain() + ")...");
                // The default organization id is shared state. The diagram criteria below carry no
                // organization restriction of their own, so they are built only after this call.
                InstanceConfig.setDefaultOrganizationId(org.getId());
                for (TWPublishSharedDiagram d : new TWPublishSharedDiagramCriteria().listTWPublishSharedDiagram()) {
                    TWPublisherTopicCriteria c = new TWPublisherTopicCriteria();
                    // A published diagram is matched to topics through its project's id. When
                    // getProject() is null, the branch's id is compared against the same projectId
                    // field.
                    TWProject p = d.getPublishDiagram().getProject();
                    if (p != null) {
                        c.projectId.eq(p.getTwId());
                    } else {
                        c.projectId.eq(d.getPublishDiagram().getBranch().getTwId());
                    }
                    c.diagramId.eq(d.getPublishDiagram().getVpId());
                    // The join to replies turns the query into one row per matching reply. The
                    // author must be the user the diagram was shared to, and markIndex must be
                    // null or 0.
                    c.createAlias("ORM_Replies", "replies");
                    c.add(Restrictions.eq("replies.author.Id", d.getSharedTo().getUser().getId()));
                    c.add(Restrictions.or(Restrictions.isNull("replies.markIndex"), Restrictions.eq("replies.markIndex", 0)));
                    c.setProjection(Projections.rowCount());
                    // rowCount is a Number from the row-count projection. When it is null,
                    // PostedCount keeps the column default of 0.
                    Object rowCount = c.uniqueResult();
                    if (rowCount != null) {
                        d.setPostedCount(((Number) rowCount).intValue());
                    }
                    // Every diagram gets 0 here, replacing the null left by the new column.
                    d.setLastVisitedAt(0L);
                    TWPublishSharedDiagramDAO.save(d);
                }
            } finally {
                // Clearing the id in finally means no organization stays selected after its
                // diagrams are done or an error escapes.
                InstanceConfig.setDefaultOrganizationId(null);
            }
        }
        return true;
    }
}
