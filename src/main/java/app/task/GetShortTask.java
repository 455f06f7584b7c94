/*
 * Calls MilestoneTaskPool.changeStatus, which takes no arguments beyond the project id and refresh
 * hash given to the pool, and returns its RequestResult of Short as received; call() forwards to
 * execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetShortTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetShortTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<Short> execute() throws Throwable {
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		return mp.changeStatus();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
