/*
 * Remote call that lists the stages of one task through a TaskService built for the requesting
 * user and refresh hash, returning them in a RequestResult.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskStagesFetchCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final int userId;

	final ClientRefreshHash refreshHash;

	final int taskId;

	TaskStagesFetchCall(TaskManagerRpcServlet owner, int userId, ClientRefreshHash refreshHash, int taskId) {
		super();
		this.owner = owner;
		this.userId = userId;
		this.refreshHash = refreshHash;
		this.taskId = taskId;
	}

	public RequestResult<TaskStageDTO[]> fetchStages() throws Throwable {
		// A new TaskService is built per call, and errors propagate through call as Throwable.
		return new TaskService(userId, refreshHash).listStages(taskId);
	}

	@Override
	public Object call() throws Throwable {
		return fetchStages();
	}
}
