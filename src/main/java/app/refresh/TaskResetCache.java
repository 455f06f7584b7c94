/*
 * Merges task reset requests per task id into one delayed TaskResetTask. Each call adds its
 * milestone id and the short value as one target pair and records the client id.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class TaskResetCache extends DelayedTaskCache<TaskResetTask>
{
    public TaskResetCache(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    /**
     * addClientId ignores null, so a call without a client id still queues its targets.
     */
    public void queueTaskReset(int taskId, int milestoneId, short oldMilestoneId, String clientId)
    {
        TaskResetTask rt = (TaskResetTask)super.getTask(taskId);
        rt.addTargets(new int[] {milestoneId}, new short[] {oldMilestoneId});
        rt.addClientId(clientId);
    }

    protected TaskResetTask createTaskResetTask(int id, int userId)
    {
        return new TaskResetTask(this, id, userId);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return createTaskResetTask(id, userId);
    }
}
