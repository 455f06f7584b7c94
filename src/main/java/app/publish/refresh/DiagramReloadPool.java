package app.publish.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.refresh.DelayedTaskCache;

/**
 * Holds one delayed diagram reload task per id, created on demand through createTask.
 */
public class DiagramReloadPool extends DelayedTaskCache<DiagramReloadTask> {

    public DiagramReloadPool(ScheduledThreadPoolExecutor exec) {
        super(exec);
    }

    @Override
    protected DiagramReloadTask createTask(int id, int keyId) {
        return new DiagramReloadTask(this, id, keyId);
    }
}
