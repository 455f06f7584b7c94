/*
 * Loads a further page of a member's assigned tasks as a RemoteCall. call() creates a new
 * MemberTaskService from the stored project id and refresh hash, then returns loadMoreMemberTasks
 * for the stored page index. No range check is made on the index here.
 */
package app.task;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class AssignedTaskPageRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final int pageIndex;
	final TaskManagerRpcServlet owner;

	AssignedTaskPageRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, int pageIndex) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.pageIndex = pageIndex;
	}

	public RequestResult<FetchResult<AssignedTaskDTO>> fetchAssignedTaskPage() throws Throwable {
		MemberTaskService manager = new MemberTaskService(projectId, refreshHash);
		return manager.loadMoreMemberTasks(pageIndex);
	}

	@Override
	public Object call() throws Throwable {
		return fetchAssignedTaskPage();
	}
}
