/*
 * Remote call that passes task ids and an integer index to TaskService.massAddTag, using a
 * TaskService built with user id 0 and the refresh hash, and returns a mass assignee change
 * result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MassReassignByIndexCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final ClientRefreshHash refreshHash;

	final int taskIds[];

	final int assigneeIndex;

	MassReassignByIndexCall(TaskManagerRpcServlet owner, ClientRefreshHash refreshHash, int taskIds[], int assigneeIndex) {
		super();
		this.owner = owner;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
		this.assigneeIndex = assigneeIndex;
	}

	public RequestResult<MassChangeAssigneeResult> reassignTasksByIndex() throws Throwable {
		// The index goes through as given; no range check happens in this class.
		return new TaskService(0, refreshHash).massAddTag(taskIds, assigneeIndex);
	}

	@Override
	public Object call() throws Throwable {
		return reassignTasksByIndex();
	}
}
