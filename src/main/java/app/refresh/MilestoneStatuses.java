package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Debounces the sub-task count refresh of a task (keyed by task id) as the other caches do: each
 * pending id holds one AccessChecker.
 */
public class MilestoneStatuses extends DelayedTaskCache<AccessChecker>
{
    public MilestoneStatuses(ScheduledThreadPoolExecutor executor)
    {
        super(executor);
    }

    @Override
    protected RefreshTask createTask(int id, int userId)
    {
        return new AccessChecker(this, id, userId);
    }
}
