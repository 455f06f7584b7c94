/*
 * Runs one TimedTask on its own thread with the organization id captured by the starter, and
 * records success or the thrown Throwable in the shared TaskResult. It then closes any open
 * persistence session and notifies the lock that TimedTask.start waits on. The notify comes after
 * the finally block, so the result is already set when the waiting thread wakes.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import v.AppLog.ErrorLogger;

import org.orm.PersistentException;
import org.orm.PersistentSession;

class TaskRunnerThread extends Thread {
    final int threadId;
    final TaskResult result;
    final Object lock;
    final TimedTask owner;

    TaskRunnerThread(TimedTask owner, int threadId, TaskResult result, Object lock) {
        this.owner = owner;
        this.threadId = threadId;
        this.result = result;
        this.lock = lock;
    }

    public void run() {
        try {
            try {
                // Applies the organization id read in TimedTask.start before the task body runs.
                InstanceConfig.setDefaultOrganizationId(threadId);

                owner.run(owner.argument);
                result.setFinished(true);
            } catch (Throwable t) {
                result.setError(t);
            }
        }
        finally {
            try {
                PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
                if (session != null) {
                    session.close();
                }
            } catch (PersistentException pe) {
                ErrorLogger.logException(pe);
            }
        }
        synchronized (lock) {
            lock.notify();
        }
    }
}
