/*
 * Wraps a member-task listing as a RemoteCall. The status, user id, date range and page size
 * captured by the constructor are passed to listMemberTasks on a MemberTaskService for the stored
 * project and refresh hash. call() returns that result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberTasksDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MemberTasksRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final short status;
	final Integer userId;
	/**
	 * fromDate and toDate are boxed Longs, so either bound can be null when it is passed on.
	 */
	final Long fromDate;
	final Long toDate;
	final int pageSize;
	final TaskManagerRpcServlet owner;

	MemberTasksRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, short status, Integer userId,
			Long fromDate, Long toDate, int pageSize) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.status = status;
		this.userId = userId;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.pageSize = pageSize;
	}

	public RequestResult<MemberTasksDTO> fetchMemberTasks() throws Throwable {
		MemberTaskService manager = new MemberTaskService(projectId, refreshHash);
		return manager.listMemberTasks(status, userId, fromDate, toDate, pageSize);
	}

	@Override
	public Object call() throws Throwable {
		return fetchMemberTasks();
	}
}
