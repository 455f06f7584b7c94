/*
 * Runs detachParent on a TaskService built from poolId and the refresh hash and returns its
 * RequestResult of LogDTO array; call forwards run's result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchPoolLogsCall implements RemoteCall {
	final int poolId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet service;

	FetchPoolLogsCall(TaskManagerRpcServlet service, int poolId, ClientRefreshHash refreshHash) {
		this.service = service;
		this.poolId = poolId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<LogDTO[]> run() throws Throwable {
		// poolId fills the TaskService constructor slot that the other calls here fill with a task
		// id.
		return new TaskService(poolId, refreshHash).detachParent();
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
