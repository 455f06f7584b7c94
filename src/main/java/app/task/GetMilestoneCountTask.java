/*
 * Returns TaskManagementService.getUserInfoIdResult for the refresh hash, with no project id, as a
 * RequestResult of Integer passed through unchanged; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetMilestoneCountTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetMilestoneCountTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash) {
		this.context = context;
		this.refreshHash = refreshHash;
	}

	public RequestResult<Integer> execute() throws Throwable {
		TaskManagementService tms = new TaskManagementService(refreshHash);
		return tms.getUserInfoIdResult();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
