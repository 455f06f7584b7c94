/*
 * Unchecked exception for permission failures, so callers need not declare it; each constructor
 * passes its message and cause straight to RuntimeException.
 */
package app.task;

public class PermissionException extends RuntimeException {
    public PermissionException() {
    }

    public PermissionException(String message, Throwable cause) {
        super(message, cause);
    }

    public PermissionException(String message) {
        super(message);
    }

    public PermissionException(Throwable cause) {
        super(cause);
    }
}
