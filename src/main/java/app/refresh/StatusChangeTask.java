package app.refresh;

import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.List;

import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

import app.task.MilestoneStatuses;
import app.task.RefreshController;
import v.AppLog;

/**
 * Refreshes the cached refresh hashes for one milestone whose status changed, and can also refresh
 * its project and any shown tasks under it.
 */
public class StatusChangeTask extends RefreshTask
{
    /**
     * Only when set does refresh touch project-wide milestone hashes and look at the status
     * filter.
     */
    private boolean projectChanged;
    /**
     * Holds the status change being tracked, with the key as the starting status and the value as
     * the latest status.
     */
    private Callback<Short> statusFilter;
    public StatusChangeTask(StatusChangeCache owner, int id, int userId)
    {
        super(owner, id, userId);
        this.owner = owner;
    }
    
    public void setProjectChanged(boolean projectChanged)
    {
        this.projectChanged = projectChanged;
    }
    
    /**
     * The first non-null callback is kept as is; later calls either clear it or overwrite only its
     * value, so the key stays the starting status.
     */
    public void setStatusFilter(Callback<Short> statusFilter)
    {
        if (this.statusFilter == null)
            this.statusFilter = statusFilter;
        else if (statusFilter != null)
        {
            if (statusFilter.getValue() == this.statusFilter.getKey()) //changed back, reset
                this.statusFilter = null;
            else
                this.statusFilter.setValue(statusFilter.getValue());
        }
    }
    
    /**
     * Also passed to the superclass constructor, which gets the same instance.
     */
    final StatusChangeCache owner;
    @Override
    protected void refresh()
    {
        try
        {
            ProjectionList pl;
            TmMilestoneCriteria tmMilestoneCriteria = new TmMilestoneCriteria();
            // The two projected columns come back in the order they are added below, so vals[0] is
            // modifiedAt and vals[1] is twProjectId.
            tmMilestoneCriteria.milestoneId.eq(getId());
            pl = Projections.projectionList();
            pl.add(Projections.property("modifiedAt"));
            pl.add(Projections.property("twProjectId"));
            tmMilestoneCriteria.setProjection(pl);
            Object[] vals = (Object[])tmMilestoneCriteria.uniqueResult();
            // A null result means no milestone row matched this id, so nothing is refreshed.
            if (vals != null)
            {
                Number n1 = (Number)vals[0];
                if (n1 != null)
                {
                    long modifiedAt = n1.longValue();
                    for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByMilestone(getId()))
                    {
                        // A dirty task forces a full reload flag instead of storing the new
                        // timestamp as the hash.
                        if (isDirty())
                            hash.setMilestoneReload(true);
                        else
                            hash.setMilestoneHash(modifiedAt);
                    }

                    // Task-milestone hashes are always flagged for reload, dirty or not, but only
                    // when the milestone has a modifiedAt value.
                    ServerRefreshHash[] taskMilestoneHashes = RefreshController.getInstance().getHashesByTaskMilestone(getId());
                    for (ServerRefreshHash taskMilestoneHash : taskMilestoneHashes)
                    {
                        taskMilestoneHash.setTaskMilestoneReload(true);
                    }
                }

                // This runs even when modifiedAt was null, since it depends only on the row
                // existing.
                if (projectChanged)
                {
                    Number n2 = (Number)vals[1];
                    // The project id is read without a null check, unlike modifiedAt.
                    int projectId = n2.intValue();
                    tmMilestoneCriteria = new TmMilestoneCriteria();
                    tmMilestoneCriteria.twProjectId.eq(projectId);
                    // The project hash is the newest modifiedAt across all milestones in that
                    // project.
                    tmMilestoneCriteria.setProjection(Projections.max("modifiedAt"));
                    Number n3 = (Number)tmMilestoneCriteria.uniqueResult();
                    if (n3 != null)
                    {
                        long pModifiedAt = n3.longValue();
                        for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByProject(projectId))
                        {
                            if (isDirty())
                                hash.setMilestonesReload(true);
                            else
                                hash.setMilestonesHash(pModifiedAt);
                        }
                    }
                    
                    // contains is given the new status id held by the filter.
                    if (statusFilter != null && MilestoneStatuses.getReadOnlyStatusIds().contains(statusFilter.getValue()))
                    {
                        //read-only status: reload every shown task of this milestone
                        TmTaskCriteria taskCriteria = new TmTaskCriteria();
                        // The join limits the task ids to tasks belonging to this milestone.
                        taskCriteria.createMilestoneCriteria().milestoneId.eq(getId());
                        taskCriteria.setProjection(Projections.property("taskId"));
                        List tids = taskCriteria.list();                        
                        for (ServerRefreshHash hash : RefreshController.getInstance().getHashesWithShowingTask())
                        {
                            ShowingTask showingTask = hash.getShowingTask();
                            // Only hashes whose shown task is in this milestone are flagged,
                            // matched through the list's contains.
                            if (showingTask != null && tids.contains(showingTask.getTaskId()))
                                hash.setTaskReload(true);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure is logged and swallowed, so hashes already updated before the error keep
            // their new state.
            AppLog.ErrorLogger.d(ex);
        }
    }
}
