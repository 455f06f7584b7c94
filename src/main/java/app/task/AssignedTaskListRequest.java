/*
 * Wraps a request for a member's assigned tasks of one schedule as a RemoteCall. The constructor
 * captures the project id, client refresh hash, status and user id. call() builds a
 * MemberTaskService for that project and hash and returns the result of its
 * listMemberTasksOfSchedule.
 */
package app.task;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class AssignedTaskListRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final short status;
	final Integer userId;
	final TaskManagerRpcServlet owner;

	AssignedTaskListRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, short status, Integer userId) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.status = status;
		this.userId = userId;
	}

	public RequestResult<AssignedTaskDTO[]> fetchAssignedTaskList() throws Throwable {
		MemberTaskService manager = new MemberTaskService(projectId, refreshHash);
		return manager.listMemberTasksOfSchedule(status, userId);
	}

	@Override
	public Object call() throws Throwable {
		return fetchAssignedTaskList();
	}
}
