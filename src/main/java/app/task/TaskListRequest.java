/*
 * Wraps a filtered project-task listing as a RemoteCall. call() builds a ProjectTaskService for
 * the stored project id and refresh hash, then returns listFilteredTasks for the stored status,
 * user id and includeClosed flag.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskListRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final short status;
	/**
	 * Boxed, so a null user id can be passed on to the service.
	 */
	final Integer userId;
	final boolean includeClosed;
	final TaskManagerRpcServlet owner;

	TaskListRequest(TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, short status, Integer userId,
			boolean includeClosed) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.status = status;
		this.userId = userId;
		this.includeClosed = includeClosed;
	}

	public RequestResult<TaskDTO[]> fetchFilteredTasks() throws Throwable {
		ProjectTaskService manager = new ProjectTaskService(projectId, refreshHash);
		return manager.listFilteredTasks(status, userId, includeClosed);
	}

	@Override
	public Object call() throws Throwable {
		return fetchFilteredTasks();
	}
}
