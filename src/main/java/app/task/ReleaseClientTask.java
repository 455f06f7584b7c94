/*
 * Removes this client's entry from the shared RefreshController instance, keyed by the refresh
 * hash's client id, and returns null; no service object is built.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class ReleaseClientTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	ReleaseClientTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash) {
		this.context = context;
		this.refreshHash = refreshHash;
	}

	public Void execute() throws Throwable {
		RefreshController.getInstance().removeHash(refreshHash.getClientId());
		return null;
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
