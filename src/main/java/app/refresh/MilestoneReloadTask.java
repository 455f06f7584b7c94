/*
 * For the id it was created with, flags each project hash to reload its milestone list, except
 * hashes of a single requesting client. It then clears the shown milestone and the milestone hash
 * of every hash found for each collected milestone id. Any exception is logged and ends the run.
 */
package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.task.RefreshController;
import v.AppLog;

public class MilestoneReloadTask extends RefreshTask
{
    private int[] milestoneIds;
    
    public MilestoneReloadTask(ProjectRefreshGroup owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }
    
    /**
     * The first call keeps the caller's array; later calls copy into a new, longer array and
     * append. Example: [2, 5] then [7] gives [2, 5, 7], and duplicates are kept.
     */
    public void addMilestoneIds(int[] milestoneIds)
    {
        if (this.milestoneIds == null)
        {
            this.milestoneIds = milestoneIds;
        }
        else
        {
            int olen = this.milestoneIds.length;
            this.milestoneIds = Arrays.copyOf(this.milestoneIds, olen + milestoneIds.length);
            
            int nlen = milestoneIds.length;
            for (int i = 0; i < nlen; i++)
                this.milestoneIds[olen + i] = milestoneIds[i];
        }
    }

    private Set<String> clientIds = new HashSet<String>();
    final ProjectRefreshGroup owner;
    public void addClientId(String clientId)
    {
        if (clientId != null)
            clientIds.add(clientId);
    }

    @Override
    public void refresh()
    {
        try
        {
            for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByProject(getId()))
            {
                // The requester's own hashes are skipped only when exactly one client id was
                // queued; with none or several, every project hash is flagged.
                if (clientIds.size() == 1 && clientIds.contains(hash.getClientId()))
                    continue;                    
                hash.setMilestonesReload(true);
            }

            for (int milestoneId : milestoneIds)
            {
                for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByMilestone(milestoneId))
                {
                    // Each hash showing a collected milestone loses that view and gets milestone
                    // hash 0.
                    hash.setShowingMilestone(null, false);
                    hash.setMilestoneHash(0);
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
    }
}
