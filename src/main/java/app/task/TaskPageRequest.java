/*
 * Fetches a further page of project tasks as a RemoteCall. call() creates a new ProjectTaskService
 * for the stored project id and refresh hash, then returns fetchMoreTasks for the stored page
 * index, unchecked.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskPageRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final int pageIndex;
	final TaskManagerRpcServlet owner;

	TaskPageRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, int pageIndex) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.pageIndex = pageIndex;
	}

	public RequestResult<FetchResult<TaskDTO>> fetchTaskPage() throws Throwable {
		ProjectTaskService manager = new ProjectTaskService(projectId, refreshHash);
		return manager.fetchMoreTasks(pageIndex);
	}

	@Override
	public Object call() throws Throwable {
		return fetchTaskPage();
	}
}
