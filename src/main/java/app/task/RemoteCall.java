/*
 * A single-method contract for a deferred operation whose call may throw any Throwable.
 */
package app.task;

public interface RemoteCall<T> {
	public T call() throws Throwable;
}
