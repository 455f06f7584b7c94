/*
 * Base for tasks run through execute(), each task having its own lock object created at
 * construction.
 */
package app.checkin;

abstract public class SyncTask {
	private Object lock = null;

	public SyncTask() {
		super();
		this.lock = new Object();
	}

	abstract public void execute();

	public Object getLock() {
		return this.lock;
	}
}
