/*
 * Lists milestone lookups for a task: run builds a ProjectTaskService from the task id and refresh
 * hash and returns its listMilestones result, passing includeClosed through unchanged; call
 * forwards that result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchMilestoneLookupsCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final boolean includeClosed;
	final TaskManagerRpcServlet service;

	FetchMilestoneLookupsCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, boolean includeClosed) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.includeClosed = includeClosed;
	}

	public RequestResult<MilestoneLookupDTO[]> run() throws Throwable {
		// A new ProjectTaskService is built on every run, so the task id and hash captured in the
		// constructor are the only context it gets.
		return new ProjectTaskService(taskId, refreshHash).listMilestones(includeClosed);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
