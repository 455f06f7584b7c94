/*
 * Lists a project's tasks by status as a RemoteCall. call() creates a ProjectTaskService from the
 * stored project id and refresh hash, then returns listTasks for the stored status and user id;
 * the user id is boxed and can be null.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TasksByStatusRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final short status;
	final Integer userId;
	final TaskManagerRpcServlet owner;

	TasksByStatusRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, short status, Integer userId) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.status = status;
		this.userId = userId;
	}

	public RequestResult<TaskDTO[]> fetchTasks() throws Throwable {
		ProjectTaskService manager = new ProjectTaskService(projectId, refreshHash);
		return manager.listTasks(status, userId);
	}

	@Override
	public Object call() throws Throwable {
		return fetchTasks();
	}
}
