/*
 * Reports edition support for tasks: every edition numbered 1 or above is supported, and
 * subscriptions use edition 1.
 */
package app.task;

class TaskEditionSupport implements app.org.EditionSupport {
	final TaskManagerRpcServlet owner;

	TaskEditionSupport(TaskManagerRpcServlet owner1) {
		owner = owner1;
	}

	@Override
	public boolean isSupported(int edition) {
		return edition >= 1;
	}

	@Override
	public Integer getSubscribeEdition() {
		return 1;
	}
}
