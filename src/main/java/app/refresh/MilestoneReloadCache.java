/*
 * Merges milestone requests into one delayed MilestoneTasksHashTask per milestone id, collecting
 * the requesting client ids and the task ids to leave out of the remaining-task check.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MilestoneReloadCache extends DelayedTaskCache<MilestoneTasksHashTask>
{
    public MilestoneReloadCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    /**
     * Every call records its excludedTaskId, so the exclusion set grows across merged calls, and
     * repeated ids collapse in the set.
     */
    public void queueMilestone(int milestoneId, String clientId, int excludedTaskId)
    {
        MilestoneTasksHashTask rt = (MilestoneTasksHashTask)super.getTask(milestoneId);
        if (clientId != null)
            rt.addClientId(clientId);
        rt.addExcludedTaskId(excludedTaskId);
    }

    protected MilestoneTasksHashTask createMilestoneTask(int id, int userId)
    {
        return new MilestoneTasksHashTask(this, id, userId);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createMilestoneTask(id, userId);
    }
}
