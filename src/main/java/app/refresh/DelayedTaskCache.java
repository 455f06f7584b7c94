/*
 * Keeps at most one pending RefreshTask per id and runs it after a 2 second delay on the shared
 * executor. A call for an id that already has a queued task returns that task, so callers add data
 * to it and the run is pushed back. Subclasses supply the concrete task through createTask, and
 * each task removes itself through removeTask after its refresh. All access to the raw id map is
 * synchronized on the map itself.
 */
package app.refresh;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.org.InstanceConfig;

public abstract class DelayedTaskCache<T>
{
    private ScheduledThreadPoolExecutor executor;
    private HashMap tasksById;

    public DelayedTaskCache(ScheduledThreadPoolExecutor executor)
    {
        this.executor = executor;
        tasksById = new HashMap();
    }

    /**
     * If the queued future can be pulled from the executor queue, the task is scheduled again for
     * a fresh 2 seconds, so each call within the window delays the run. If removal fails, the
     * existing schedule stands and the caller still gets that task.
     */
    public final RefreshTask getTask(int id)
    {
        synchronized(tasksById)
        {
            RefreshTask rt = (RefreshTask)tasksById.get(id);
            // A task that has started takes no more data: a new task replaces it in the map, and
            // data added now goes into a later run.
            if (rt == null || rt.isStarted())
            {
                // The current default organization id is stored as the task's userId, and
                // RefreshTask.run sets it again on the executor thread.
                rt = createTask(id, InstanceConfig.getDefaultOrganizationId());
                rt.setFuture(executor.schedule(rt, 2, TimeUnit.SECONDS));
                tasksById.put(id, rt);
            }
            else
            {
                boolean cancelled = false;
                if (rt.getFuture() instanceof Runnable)
                    cancelled = executor.remove((Runnable)rt.getFuture());

                if (cancelled)
                    rt.setFuture(executor.schedule(rt, 2, TimeUnit.SECONDS));
            }
            return rt;
        }
    }

    void removeTask(int id)
    {
        synchronized(tasksById)
        {
            tasksById.remove(id);
        }
    }
    
    protected abstract RefreshTask createTask(int id, int userId);    
}
