/*
 * For one milestone id, recomputes the milestone task hash of each client viewing that milestone
 * and the project task hash of the project and shared views of its project. It then sets the hash
 * of each queued task id still in the milestone. TaskHashCache merges requests so that task ids,
 * client ids and the countsChanged flag accumulate until the run, and the client ids decide who is
 * told that counts changed.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingProject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import v.AppLog;

public class TaskHashTask extends RefreshTask
{
    private int[] taskIds;
    public TaskHashTask(TaskHashCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }
    
    /**
     * The first call keeps the caller's array; later calls copy into a new, longer array. Example:
     * [5, 7] then [9] gives [5, 7, 9], and duplicates are kept.
     */
    public void addTaskIds(int[] taskId)
    {
        if (taskIds == null)
        {
            taskIds = taskId;
        }
        else
        {
            int olen = taskIds.length;
            taskIds = Arrays.copyOf(taskIds, olen + taskId.length);
            
            int nlen = taskId.length;
            for (int i = 0; i < nlen; i++)
                taskIds[olen + i] = taskId[i];
        }
    }
    
    private Set<String> clientIds = new HashSet<String>();
    final TaskHashCache owner;
    public void addClientId(String clientId)
    {
        clientIds.add(clientId);
    }

    private boolean countsChanged;
    
    public void setCountsChanged(boolean countsChanged)
    {
        this.countsChanged = countsChanged;
    }

    @Override
    protected void refresh()
    {
        try
        {
            // With two or more clients every viewer gets the count flags; with one, that client's
            // own hashes do not; with none, all viewers do.
            boolean multipleClients = clientIds.size() > 1;
        
            ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByMilestone(getId());
            for (ServerRefreshHash hash : hashes)
            {
                ShowingMilestone show = hash.getShowingMilestone();
                // Only hashes whose current showing milestone has this id are recomputed; the
                // others are skipped.
                if (show == null || show.getMilestoneId() != getId())
                    continue;
                
                hash.setMilestoneTasksHash(TaskHashCache.computeMilestoneTasksHash(show, null));
                // Both the active and the closed count are flagged, because a change in dates or
                // status can move tasks between the two lists.
                if (countsChanged && (multipleClients || !clientIds.contains(hash.getClientId())))
                {
                    show.setMilestoneTasksActiveCountChanged(true);
                    show.setMilestoneTasksClosedCountChanged(true);
                }
            }

            // The project id is read from the milestone, so the project and shared views of that
            // project get their task hash recomputed as well.
            TmMilestone tmMilestone = TmMilestoneDAO.loadByMilestoneId(getId());
            int projectId = tmMilestone.getTwProjectId();
            
            ServerRefreshHash[] hashes2 = RefreshController.getInstance().getHashesByProjectOrShared(projectId, true);
            for (ServerRefreshHash hash : hashes2)
            {
                ShowingProject sp = hash.getShowingProject();
                if (sp == null)
                    continue;

                hash.setProjectTasksHash(TaskHashCache.computeProjectTasksHash(projectId, sp));
            }
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
        
        // This part has its own try block, so a failure in the milestone or project updates is
        // logged and the per-task hashes are still set.
        if (taskIds != null)        
        {
            try
            {
                TmTaskCriteria taskCriteria = new TmTaskCriteria();
                taskCriteria.createMilestoneCriteria().milestoneId.eq(getId());
                // Restricting the query to this milestone means queued task ids that are no longer
                // in it are not updated here.
                taskCriteria.taskId.in(taskIds);
                ProjectionList pl = Projections.projectionList();
                pl.add(Projections.property("taskId"));
                pl.add(Projections.property("modifiedAt"));
                taskCriteria.setProjection(pl);

                // one row of (taskId, modifiedAt) per matching task
                for (Object row : taskCriteria.list())
                {
                    Object[] vals = (Object[])row;
                    int id = ((Number)vals[0]).intValue();
                    long modifiedAt = ((Number)vals[1]).longValue();
                    ServerRefreshHash[] taskHashes = RefreshController.getInstance().getHashesByTask(id);
                    if (taskHashes.length != 0)
                    {
                        for (ServerRefreshHash hash : taskHashes)
                        {
                            // Each hash showing the task takes the task's modifiedAt as its new
                            // task hash.
                            hash.setTaskHash(modifiedAt);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                AppLog.ErrorLogger.d(ex);
            }
        }
    }
}
