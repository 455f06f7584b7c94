/*
 * Flags refresh hashes for full reloads keyed by this task's id. Milestone views with that id and
 * the project and shared views of the milestone's project get reload flags, skipping a lone
 * requesting client. When a queued status is other than 4 and no such task remains in the
 * milestone, the project's milestone list is flagged for every project hash. Targets and client
 * ids accumulate until the delayed run, and exceptions are logged.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import v.AppLog;

public class TaskResetTask extends RefreshTask
{
    private int[] milestoneIds;
    private short[] statuses;
    public TaskResetTask(TaskResetCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }
    
    /**
     * Appends to both arrays in step, using the old milestoneIds length as the offset for each, so
     * statuses[i] matches milestoneIds[i] as long as both arguments have the same length. Example:
     * [3]/[1] then [8]/[4] gives [3, 8] and [1, 4].
     */
    public void addTargets(int[] milestoneIds, short[] statuses)
    {
        if (this.milestoneIds == null)
        {
            this.milestoneIds = milestoneIds;
            this.statuses = statuses;
        }
        else
        {
            int olen = this.milestoneIds.length;
            this.milestoneIds = Arrays.copyOf(this.milestoneIds, olen + milestoneIds.length);
            
            int nlen = milestoneIds.length;
            for (int i = 0; i < nlen; i++)
                this.milestoneIds[olen + i] = milestoneIds[i];
            
            this.statuses = Arrays.copyOf(this.statuses, olen + statuses.length);
            int slen = statuses.length;
            for (int i = 0; i < slen; i++)
                this.statuses[olen + i] = statuses[i];
        }
    }
    
    private Set<String> clientIds = new HashSet<String>();
    final TaskResetCache owner;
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
            ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByMilestone(getId());
            for (ServerRefreshHash hash : hashes)
            {
                // When exactly one client queued the reset, that client's hashes are skipped; with
                // none or several, all hashes are handled.
                if (clientIds.size() == 1 && clientIds.contains(hash.getClientId()))
                    continue;

                ShowingMilestone milestone = hash.getShowingMilestone();
                if (milestone != null && milestone.getMilestoneId() == getId())
                {
                    hash.setMilestoneTasksReload(true);
                    milestone.setMilestoneTasksActiveCountChanged(true);
                }
            }

            // -1 marks a milestone that was not found, and the pid > 0 test below then skips the
            // remaining-task check.
            int pid = -1;
            TmMilestone tmMilestone = TmMilestoneDAO.loadByMilestoneId(getId());
            if (tmMilestone != null)
            {
                pid = tmMilestone.getTwProjectId();
                ServerRefreshHash[] hashes2 = RefreshController.getInstance().getHashesByProjectOrShared(pid, true);
                for (ServerRefreshHash hash : hashes2)
                {
                    if (clientIds.size() == 1 && clientIds.contains(hash.getClientId()))
                        continue;                    

                    hash.setProjectTasksReload(true);                                    
                }
            }
            
            // active is true when any queued status is not 4: [4, 2] gives true, [4, 4] gives
            // false.
            boolean active = false;
            for (short status : statuses)
            {
                if (status != 4)
                {
                    active = true;
                    break;
                }                        
            }
            
            if (active && pid > 0)
            {
                TmTaskCriteria taskCriteria = new TmTaskCriteria();
                taskCriteria.createMilestoneCriteria().milestoneId.eq(getId());
                taskCriteria.status.ne((short)4);
                taskCriteria.setProjection(Projections.id());
                taskCriteria.setMaxResults(1);
                // No row means no task with a status other than 4 is left in the milestone. Every
                // project hash, including the requester's, is then flagged to reload its
                // milestones.
                if (taskCriteria.uniqueResult() == null)
                {
                    ServerRefreshHash[] projectHashes = RefreshController.getInstance().getHashesByProject(pid);
                    for (ServerRefreshHash projectHash : projectHashes)
                    {
                        projectHash.setMilestonesReload(true);
                    }
                }
            }
            
            for (int milestoneId : milestoneIds)
            {
                for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(milestoneId))
                {
                    hash.setShowingTask(null);
                    hash.setTaskHash(0);
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
    }
}
