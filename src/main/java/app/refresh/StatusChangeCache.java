/*
 * Merges milestone status change requests into one delayed StatusChangeTask per milestone id,
 * combining the project-changed flag and the status filter of every call.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class StatusChangeCache extends DelayedTaskCache<StatusChangeTask>
{
    public StatusChangeCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    public void queueStatusChange(int milestoneId, Callback<Short> statusFilter, boolean projectChanged)
    {
        StatusChangeTask rt = (StatusChangeTask)super.getTask(milestoneId);
        // projectChanged is only ever raised here, so one true among merged calls makes the run
        // update project hashes as well.
        if (projectChanged)
            rt.setProjectChanged(true);
        rt.setStatusFilter(statusFilter);
    }

    protected StatusChangeTask createStatusTask(int id, int userId)
    {
        return new StatusChangeTask(this, id, userId);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createStatusTask(id, userId);
    }
}
