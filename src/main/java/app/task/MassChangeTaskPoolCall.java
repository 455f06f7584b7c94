/*
 * Moves a set of tasks into one pool: run builds a ProjectTaskService for taskId and the refresh
 * hash and calls massChangeTaskPool with the ids, the pool id and the flag; call forwards the
 * result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MassChangeTaskPoolCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final int[] taskIds;
	final int poolId;
	final short flag;
	final TaskManagerRpcServlet service;

	MassChangeTaskPoolCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, int[] taskIds, int poolId,
			short flag) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
		this.poolId = poolId;
		this.flag = flag;
	}

	public RequestResult<MassChangeTaskPoolResult> run() throws Throwable {
		// The third argument is always null here; only taskIds, poolId and flag come from the
		// caller.
		return new ProjectTaskService(taskId, refreshHash).massChangeTaskPool(taskIds, poolId, null, flag);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
