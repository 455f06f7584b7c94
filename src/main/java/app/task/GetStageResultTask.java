/*
 * Calls TaskStageService.deleteStage and returns its RequestResult, typed with CreateStageResult,
 * unchanged; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetStageResultTask implements RemoteCall {

	final int projectId;
	final int stageId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetStageResultTask(TaskManagerRpcServlet context, int projectId, int stageId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.stageId = stageId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<CreateStageResult> execute() throws Throwable {
		// A new service is built on every execute(), from projectId, stageId and the refresh hash
		// in that order.
		TaskStageService taskService = new TaskStageService(projectId, stageId, refreshHash);
		return taskService.deleteStage();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}
}
