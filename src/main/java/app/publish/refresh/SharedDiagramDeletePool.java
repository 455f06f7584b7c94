/*
 * A DelayedTaskCache of delete tasks, keyed by project id, that collects deleted diagram ids into
 * the matching task.
 */
package app.publish.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.refresh.DelayedTaskCache;

public class SharedDiagramDeletePool extends DelayedTaskCache<SharedDiagramDeleteTask> {

    public SharedDiagramDeletePool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    public void requestDeletedDiagram(int projectId, Integer diagramId) {
        SharedDiagramDeleteTask t = (SharedDiagramDeleteTask)super.getTask(projectId);
        // A null diagramId still calls getTask but adds nothing to the deleted set.
        if (diagramId != null) {
            t.addDeletedDiagramId(diagramId);
        }
    }
    
    @Override
    protected SharedDiagramDeleteTask createTask(int id, int keyId) {
        return new SharedDiagramDeleteTask(this, id, keyId);
    }
}
