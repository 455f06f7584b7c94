/*
 * Wraps one stage reorder as a RemoteCall: call() runs execute(), which builds a TaskService for
 * the project and refresh hash and returns reorderStage's result unchanged.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.ChangeStageOrderResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ChangeStageOrderTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final int newPosition;
	final Integer assigneeId;
	final TaskManagerRpcServlet context;

	ChangeStageOrderTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, int newPosition, Integer assigneeId) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.newPosition = newPosition;
		this.assigneeId = assigneeId;
	}

	public RequestResult<ChangeStageOrderResult> execute() throws Throwable {
		TaskService taskService = new TaskService(projectId, refreshHash);
		// assigneeId is a boxed Integer and is handed on as given, null included.
		return taskService.reorderStage(newPosition, assigneeId);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
