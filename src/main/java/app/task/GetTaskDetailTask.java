package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Request object that duplicates one task and loads the copy's full detail.
 */
class GetTaskDetailTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final Long taskId;
	final TaskManagerRpcServlet context;

	GetTaskDetailTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, Long taskId) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.taskId = taskId;
	}

	/**
	 * taskId (the copy's due date) is a boxed Long and reaches duplicateTask as given, null included.
	 */
	public RequestResult<TaskDetailDTO> execute() throws Throwable {
		TaskService taskService = new TaskService(projectId, refreshHash);
		return taskService.duplicateTask(taskId);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
