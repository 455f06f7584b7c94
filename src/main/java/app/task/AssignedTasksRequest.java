/*
 * Packs a member-task query as a RemoteCall. The search text, page size, status, assignee id and
 * due date given to the constructor are passed, in that order, to createTask on a
 * MemberTaskService for the stored project and refresh hash. call() returns that result.
 */
package app.task;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class AssignedTasksRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final String searchText;
	final int pageSize;
	final short status;
	/**
	 * assigneeId and dueDate are boxed, so null can be passed through to the service unchanged.
	 */
	final Integer assigneeId;
	final Long dueDate;
	final TaskManagerRpcServlet owner;

	AssignedTasksRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, String searchText, int pageSize,
			short status, Integer assigneeId, Long dueDate) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.searchText = searchText;
		this.pageSize = pageSize;
		this.status = status;
		this.assigneeId = assigneeId;
		this.dueDate = dueDate;
	}

	public RequestResult<AssignedTaskDTO> fetchAssignedTasks() throws Throwable {
		MemberTaskService manager = new MemberTaskService(projectId, refreshHash);
		return manager.createTask(searchText, pageSize, status, assigneeId, dueDate);
	}

	@Override
	public Object call() throws Throwable {
		return fetchAssignedTasks();
	}
}
