/*
 * Remote call that clears the showing stage through a TaskService built for the user and refresh
 * hash, returning the refresh hash that TaskService gives back.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class RefreshHashPrepareCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final int userId;

	final ClientRefreshHash refreshHash;

	RefreshHashPrepareCall(TaskManagerRpcServlet owner, int userId, ClientRefreshHash refreshHash) {
		super();
		this.owner = owner;
		this.userId = userId;
		this.refreshHash = refreshHash;
	}

	public ClientRefreshHash prepareRefreshHash() throws Throwable {
		return new TaskService(userId, refreshHash).clearShowingStage();
	}

	@Override
	public Object call() throws Throwable {
		return prepareRefreshHash();
	}
}
