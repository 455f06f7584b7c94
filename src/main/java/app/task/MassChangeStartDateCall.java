package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Remote call for a batch of tasks with an assignee id.
 */
class MassChangeStartDateCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final ClientRefreshHash refreshHash;

	final int taskIds[];

	final Long assigneeId;

	MassChangeStartDateCall(TaskManagerRpcServlet owner, ClientRefreshHash refreshHash, int taskIds[], Long assigneeId) {
		super();
		this.owner = owner;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
		this.assigneeId = assigneeId;
	}

	public RequestResult<MassChangeAssigneeResult> changeAssignees() throws Throwable {
		// Builds a TaskService with user id 0 from the refresh hash and passes the task ids and
		// assignee id to massChangeStartDate.
		return new TaskService(0, refreshHash).massChangeStartDate(taskIds, assigneeId);
	}

	@Override
	public Object call() throws Throwable {
		return changeAssignees();
	}
}
