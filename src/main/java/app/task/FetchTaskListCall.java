/*
 * Lists the tasks of a project: run builds a MilestoneTaskPool from projectId and the refresh hash
 * and returns listTasks filtered by status, userId and includeSub; call forwards the result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchTaskListCall implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	/**
	 * status is a short, so callers holding an int must cast it.
	 */
	final short status;
	/**
	 * userId is a boxed Integer, so callers may pass null and it reaches listTasks unchanged.
	 */
	final Integer userId;
	final boolean includeSub;
	final TaskManagerRpcServlet service;

	FetchTaskListCall(TaskManagerRpcServlet service, int projectId, ClientRefreshHash refreshHash, short status, Integer userId,
			boolean includeSub) {
		this.service = service;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.status = status;
		this.userId = userId;
		this.includeSub = includeSub;
	}

	public RequestResult<TaskDTO[]> run() throws Throwable {
		return new MilestoneTaskPool(projectId, refreshHash).listTasks(status, userId, includeSub);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
