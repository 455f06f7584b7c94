/*
 * Base for retryable calls whose toString returns the given name, which executeWithRetry puts into
 * its log lines and failure emails.
 */
package app.mail;

public abstract class NamedTask<Result> implements RetryableCall<Result> {
    private final String taskName;
    
    public NamedTask(String taskName) {
        this.taskName = taskName;
    }
    
    @Override
    public String toString() {
        return taskName;
    }
}
