/*
 * For one user id, marks that user's refresh hashes as profile-changed, except those of a single
 * originating client. It then updates the members hash of each non-deleted project returned by
 * MemberTaskService.projectsCriteria for the user, using the newest modification time seen across
 * the merged requests. Exceptions are logged and end the run.
 */
package app.refresh;

import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;

import app.task.MemberTaskService;
import app.task.RefreshController;
import v.AppLog;

public class ProfileChangeTask extends RefreshTask
{
    private long latestModified;
    public ProfileChangeTask(ProfileChangeCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }
    
    public void setLatestModified(long latestModified)
    {
        // Keeps the maximum: calls with 100 and then 90 leave 100.
        if (latestModified > this.latestModified)
            this.latestModified = latestModified;
    }

    private Set<String> clientIds = new HashSet<String>();
    final ProfileChangeCache owner;
    public void addClientId(String clientId)
    {
        clientIds.add(clientId);
    }
    
    @Override
    protected void refresh()
    {
        try
        {
            // Only a lone originating client is skipped. With zero or several clients, every hash
            // is marked and null goes on to updateMembersHash.
            String skipClientId = clientIds.size() == 1 ? clientIds.iterator().next() : null;
            for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(getId()))
            {
                if (skipClientId != null && hash.getClientId().equals(skipClientId))
                    continue;

                hash.setProfileChanged(true);
            }

            TWProjectCriteria twProjectCriteria = MemberTaskService.projectsCriteria(getId());
            twProjectCriteria.Deleted.eq(false);
            twProjectCriteria.setProjection(Projections.property("projectId"));
            // The projection returns only projectId values, so each list element is read as an
            // Integer.
            for (int projectId : (List<Integer>)twProjectCriteria.list())
            {
                RefreshController.getInstance().updateMembersHash(projectId, latestModified, skipClientId);
            }   
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
    }
}
