/*
 * Runs run(argument) on a TaskRunnerThread and waits up to timeoutMillis, with this object as the
 * lock the runner notifies. start returns the TaskResult after the notify or the timeout. The task
 * may still be running at that point, with isFinished false and no error set. A timeout of 0 waits
 * without limit, as Object.wait(0) does.
 */
package app.org;

public abstract class TimedTask<P> {
    final P argument;
    private final long timeoutMillis;

    public TimedTask(long timeoutMillis, P argument) {
        this.timeoutMillis = timeoutMillis;
        this.argument = argument;
    }

    protected abstract void run(P argument) throws Throwable;

    public TaskResult start() {
        TaskResult result = new TaskResult();

        final int threadId = InstanceConfig.getInstance().getDefaultOrganizationId();
        TimedTask<P> cycleRunInterruptTimedTask = TimedTask.this;
        Object lock = cycleRunInterruptTimedTask;
        TaskRunnerThread taskRunnerThread = new TaskRunnerThread(cycleRunInterruptTimedTask, threadId, result, lock);
        taskRunnerThread.start();

        synchronized (cycleRunInterruptTimedTask) {
            try {
                cycleRunInterruptTimedTask.wait(timeoutMillis);
            } catch (Throwable t) {
                result.setError(t);
            }
        }
        return result;
    }
}
