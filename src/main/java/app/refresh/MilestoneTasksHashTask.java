/*
 * Updates the views tied to one milestone after its tasks change. It recomputes the milestone task
 * hash for each hash showing this milestone and flags the active count as changed for the clients
 * that need it. It then recomputes the project task hash for the project and shared views of the
 * milestone's project. When no task with a status other than 4 remains outside the excluded ids,
 * it flags project hashes to reload milestones. Exceptions are logged, and the rest of the run is
 * skipped.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingProject;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import app.task.RefreshController;
import v.AppLog;

public class MilestoneTasksHashTask extends RefreshTask
{
    public MilestoneTasksHashTask(MilestoneReloadCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }

    private Set<String> clientIds = new HashSet<String>();
    public void addClientId(String clientId)
    {
        clientIds.add(clientId);
    }

    private Set<Integer> excludedTaskIds = new HashSet<Integer>();
    final MilestoneReloadCache owner;

    public void addExcludedTaskId(int excludedTaskId)
    {
        excludedTaskIds.add(excludedTaskId);
    }

    @Override
    protected void refresh()
    {
        try
        {
            // With two or more requesting clients every viewer is flagged; with one, that client's
            // own hashes are not; with none, all are flagged.
            boolean multipleClients = clientIds.size() > 1;
            ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByMilestone(getId());
            for (ServerRefreshHash hash : hashes)
            {
                ShowingMilestone sm = hash.getShowingMilestone();
                // Only hashes whose current showing milestone has this id get a new hash; the
                // others are left as they are.
                if (sm == null || sm.getMilestoneId() != getId())
                    continue;
                
                hash.setMilestoneTasksHash(TaskHashCache.computeMilestoneTasksHash(sm, null));

                if (multipleClients || !clientIds.contains(hash.getClientId()))
                    sm.setMilestoneTasksActiveCountChanged(true);
            }

            // The milestone row supplies the project id, so the project views that cover the same
            // tasks get a new task hash.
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

            TmTaskCriteria taskCriteria = new TmTaskCriteria();
            taskCriteria.createMilestoneCriteria().milestoneId.eq(getId());
            // Tasks in excludedTaskIds are not counted. With an id projection and
            // setMaxResults(1), the query only tests whether any other task with a status other
            // than 4 is left in the milestone.
            taskCriteria.add(Restrictions.not(Restrictions.in("taskId",excludedTaskIds)));
            taskCriteria.status.ne((short)4);
            taskCriteria.setProjection(Projections.id());
            taskCriteria.setMaxResults(1);
            if (taskCriteria.uniqueResult() == null)
            {
                ServerRefreshHash[] projectHashes = RefreshController.getInstance().getHashesByProject(projectId);
                for (ServerRefreshHash projectHash : projectHashes)
                {
                    // A single requesting client already sees the change and is skipped; with
                    // several clients, all project hashes are flagged.
                    if (clientIds.size() == 1 && clientIds.contains(projectHash.getClientId()))
                        continue;

                    projectHash.setMilestonesReload(true);
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.ErrorLogger.d(ex);
        }
    }
}
