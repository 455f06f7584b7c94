/*
 * Holds the arguments of a request to reassign several tasks at once; run or call resolves the
 * user from the refresh hash and passes the task ids, assignee and notify flag to that user's mass
 * reassignment.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MassChangeAssigneeCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final int[] taskIds;
	final Integer assigneeId;
	final boolean notify;
	final TaskManagerRpcServlet service;

	MassChangeAssigneeCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int[] taskIds, Integer assigneeId,
			boolean notify) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
		this.assigneeId = assigneeId;
		this.notify = notify;
	}

	public RequestResult<MassChangeAssigneeResult> run() throws Throwable {
		// The user is resolved on each run, not at construction.
		return service.resolveUser(refreshHash).massChangeAssignee(taskIds, assigneeId, notify);
	}

	@Override
	public Object call() throws Throwable {
		// Delegates to run, so both entry points give the same result.
		return run();
	}
}
