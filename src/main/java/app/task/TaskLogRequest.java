/*
 * Answers a log request for one task as a RemoteCall. call() builds a TaskService for the stored
 * project id and refresh hash, then returns the LogDTO array from its changeEffort method for the
 * stored task id.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskLogRequest implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	final Integer taskId;
	final TaskManagerRpcServlet owner;

	TaskLogRequest(final TaskManagerRpcServlet owner1, int projectId,
			ClientRefreshHash refreshHash, Integer taskId) {
		owner = owner1;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.taskId = taskId;
	}

	public RequestResult<LogDTO[]> fetchLogs() throws Throwable {
		TaskService manager = new TaskService(
				projectId, refreshHash);
		// The log list comes from changeEffort (taskId carries the effort), not from a method named after logs.
		return manager.changeEffort(taskId);
	}

	@Override
	public Object call() throws Throwable {
		return fetchLogs();
	}
}
