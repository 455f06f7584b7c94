/*
 * Calls TaskStageService.restartStage and returns its RequestResult of log entries unchanged;
 * ChangeAssigneeTask makes the same call and merges these logs into its own result. call()
 * forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetStageLogsTask implements RemoteCall {

	final int projectId;
	final int stageId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetStageLogsTask(TaskManagerRpcServlet context, int projectId, int stageId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.stageId = stageId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<LogDTO[]> execute() throws Throwable {
		// The constructor gets projectId, then stageId, then the refresh hash.
		TaskStageService taskService = new TaskStageService(projectId, stageId, refreshHash);
		return taskService.restartStage();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}
}
