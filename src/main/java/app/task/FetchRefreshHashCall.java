/*
 * Builds a TaskService for the task id and refresh hash, calls resetRefreshHashes and returns the
 * resulting ClientRefreshHash directly rather than wrapped in a RequestResult.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class FetchRefreshHashCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet service;

	FetchRefreshHashCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
	}

	public ClientRefreshHash run() throws Throwable {
		return new TaskService(taskId, refreshHash).resetRefreshHashes();
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
