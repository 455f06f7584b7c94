/*
 * Adds a nullable TwProjectId text column to TWPublisherUpdate and fills it for the existing rows.
 * getScripts supplies the column DDL for the dialect picked by getStep(). apply looks up each
 * row's project TwId by the row's numeric project id, copies it into the new column and saves the
 * row.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;

import java.util.HashMap;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import v.AppLog.ErrorLogger;

public class AddPublisherUpdateProjectId extends DbPatch
{
    @Override
    public String getVersion()
    {
        return "20130111f";
    }
    
    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        switch (getStep())
        {
            case 1:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD TwProjectId varchar2(255)"});
                
            case 2:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN TwProjectId varchar(255)"});
                
            case 3:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD TwProjectId varchar(255) NULL"});
                
            case 4:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN TwProjectId varchar(255)"});
                
            case 5:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublisherUpdate ADD COLUMN TwProjectId varchar(255)"}, false);
        }
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        // Cache of project id to the project's TwId
        HashMap<Integer, String> projectMap= new HashMap<Integer, String>();
        // Every row the query returns is updated and saved, whatever TwProjectId it already holds.
        for (TWPublisherUpdate update : TWPublisherUpdateDAO.listTWPublisherUpdateByQuery(null, null))
        {
            int projectId = update.getProjectId();
            String twProjectId = projectMap.get(projectId);
            // Only ids that are found get cached. For three updates of project 7, the database is
            // queried once; if project 7 has no TwId, it is queried and logged three times.
            if (twProjectId == null)
            {
                TWProjectCriteria criteria = new TWProjectCriteria();
                criteria.Id.eq(projectId);
                // The projection makes uniqueResult return just the TwId value rather than a whole
                // project, hence the String cast below.
                criteria.setProjection(Projections.property("TwId"));
                twProjectId = (String)criteria.uniqueResult();
                if (twProjectId != null)
                {
                    projectMap.put(projectId, twProjectId);
                }
                else
                {
                    ErrorLogger.logError("unable to find twId of Project[" + projectId + "]");
                }
            }
            // A TwId that was not found still reaches here as null, so the row is saved with a
            // null TwProjectId rather than skipped.
            update.setTwProjectId(twProjectId);
            TWPublisherUpdateDAO.save(update);
        }
        return true;
    }
}
