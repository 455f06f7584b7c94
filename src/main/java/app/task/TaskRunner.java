/*
 * Runs rebuildPriorities from a callback's mutator on its own thread, then closes the persistence
 * session in a finally block; an Exception from either step is logged rather than thrown out of
 * run.
 */
package app.task;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import v.AppLog;

class TaskRunner extends Thread {
    final AfterCommitCallback callback;

    TaskRunner(AfterCommitCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            try {
                // getMilestoneListIndex is unboxed here, so a null throws NullPointerException,
                // which the outer catch logs after the session has closed.
                callback.taskMutator.rebuildPriorities(
                    callback.task.getTaskId(),
                    callback.task.getMilestoneListIndex().intValue(),
                    callback.userId,
                    callback.notify
                );
            } finally {
                // release the persistence session used by this thread
                VPServerDesignPersistentManager.instance().getSession().close();
            }
        } catch (Exception e) {
            AppLog.ErrorLogger.log(e);
        }
    }
}
