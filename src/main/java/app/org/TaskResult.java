/*
 * Holds the outcome of one timed task run, namely whether it finished and any Throwable it raised;
 * TaskRunnerThread sets both.
 */
package app.org;

public class TaskResult {
    private Throwable error;
    private boolean finished;

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
