/*
 * Patch that adds ThumbnailOutdated and TopicContentId to TWPublisherTopicContent, then fixes up
 * their data in apply. apply first copies each row's Id into TopicContentId, flushes, and hands
 * IndexCreationWork to doWork to build the unique (OrgId, TopicContentId) index. It then collects
 * topic contents tied to updates in deleted projects or branches and sets their ThumbnailOutdated
 * to false. It always returns true.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranchDetachedCriteria;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog;

/**
 * Adds the ThumbnailOutdated and TopicContentId columns to TWPublisherTopicContent.
 */
public class TopicContentMigration extends DbPatch {
    @Override
    public String getVersion() {
        return "20140401b";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // ThumbnailOutdated is a boolean on each database: tinyint(1), bit, bool, smallint or
        // number(1), defaulting to true or 1. TopicContentId defaults to 0. Both are NOT NULL, so
        // existing rows get these values until apply runs.
        switch (getStep()) {
        case 2: // MySQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN ThumbnailOutdated tinyint(1) DEFAULT true NOT NULL",
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN TopicContentId int(11) DEFAULT 0 NOT NULL"});
        case 3: // SQL Server
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopicContent ADD ThumbnailOutdated bit DEFAULT 'true' NOT NULL",
                    "ALTER TABLE TWPublisherTopicContent ADD TopicContentId int DEFAULT 0 NOT NULL"});
        case 4: // PostgreSQL
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN ThumbnailOutdated bool DEFAULT 'true' NOT NULL",
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN TopicContentId int4 DEFAULT 0 NOT NULL"});
        case 5: // HSQLDB
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN ThumbnailOutdated smallint DEFAULT 1 NOT NULL",
                    "ALTER TABLE TWPublisherTopicContent ADD COLUMN TopicContentId integer DEFAULT 0 NOT NULL"});
        case 1: // Oracle
            return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherTopicContent ADD ThumbnailOutdated number(1) DEFAULT 1 NOT NULL",
                    "ALTER TABLE TWPublisherTopicContent ADD TopicContentId number(11) DEFAULT 0 NOT NULL"});
        }
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        // The HQL sets topicContentId = Id on every row. After the column add, every row would
        // otherwise hold 0.
        StringBuffer buffer = new StringBuffer();
        buffer.append("update TWPublisherTopicContent set ");
        buffer.append("topicContentId").append(" = ").append("Id");
        String sqlStr = buffer.toString();
        session.createQuery(sqlStr).executeUpdate();

        // Pending session changes are written out before work switches to the raw JDBC connection.
        session.flush();

        // The index is built only after the copy. While all rows held 0, any two rows with the
        // same OrgId would have collided on the unique index.
        session.doWork(new IndexCreationWork(this));

        //Clear the thumbnail-outdated flag of topic contents in deleted projects and branches
        List<Integer> tobeSet = new ArrayList<Integer>();
        // Ids of deleted projects, used as a subquery. Branches use a property spelled Delete
        // rather than Deleted.
        TWProjectDetachedCriteria projectCriteria = new TWProjectDetachedCriteria();
        projectCriteria.Deleted.eq(true);
        projectCriteria.setProjection(Projections.property("Id"));

        TWBranchDetachedCriteria branchCriteria = new TWBranchDetachedCriteria();
        branchCriteria.Delete.eq(true);
        branchCriteria.setProjection(Projections.property("Id"));

        TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
        // Matches updates whose projectId is among the deleted project ids or the deleted branch
        // ids. The inner alias join on topicContent then projects the content Id, so updates
        // without a topic content drop out.
        updateCriteria.add(Restrictions.or(Subqueries.propertyIn("projectId", projectCriteria.getDetachedCriteria())
                                         , Subqueries.propertyIn("projectId", branchCriteria.getDetachedCriteria())));
        updateCriteria.createAlias("topicContent", "aliasTopicContent");
        updateCriteria.setProjection(Projections.property("aliasTopicContent.Id"));

        List<?> result = updateCriteria.list();
        for (Object o : result) {
        	// Values that are not numbers, including null, are skipped.
        	if (o instanceof Number) {
        		tobeSet.add(((Number) o).intValue());
        	}
        }
        AppLog.ErrorLogger.info("topic content in deleted project: " + tobeSet.size());


        // When nothing matched, the update is skipped entirely rather than run with an empty IN
        // list.
        if ( ! tobeSet.isEmpty()) {
            String _IDs_ = "ids";
            // This produces the HQL "update <TWPublisherTopicContent class name> set
            // thumbnailOutdated = false where Id in :ids". The id list is bound as the named
            // parameter "ids".
            sqlStr = String.format("update %s set %s = false where %s in :%s"
                                   , TWPublisherTopicContent.class.getName()
                                   , "thumbnailOutdated"
                                   , "Id"
                                   , _IDs_);

            Query updateStmt = session.createQuery(sqlStr);
            updateStmt.setParameterList(_IDs_, tobeSet);
            updateStmt.executeUpdate();
            session.flush();
        }

        // Returns true even when no topic content was affected.
        return true;
    }

}
