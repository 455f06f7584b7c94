/*
 * Builds a ProjectRefreshTask for each id through createTask, passing this pool so the task keeps
 * a reference to it.
 */
package app.publish.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.refresh.DelayedTaskCache;

public class ProjectRefreshPool extends DelayedTaskCache<ProjectRefreshTask> {

    public ProjectRefreshPool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    @Override
    protected ProjectRefreshTask createTask(int id, int keyId) {
        return new ProjectRefreshTask(this, id, keyId);
    }
}
