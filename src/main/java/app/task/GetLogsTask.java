/*
 * Builds a TaskService for the project and refresh hash on each execute() and returns
 * changeCompletePercent's RequestResult of log entries without touching it; call() forwards to
 * execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Request object that sets the task's complete percent (TaskService.changeCompletePercent) and returns
 * the resulting log entries.
 */
class GetLogsTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	/**
	 * This is the only argument changeCompletePercent receives; no range check is made here, so
	 * any int reaches it.
	 */
	final int logIndex;
	final TaskManagerRpcServlet context;

	GetLogsTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, int logIndex) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.logIndex = logIndex;
	}

	public RequestResult<LogDTO[]> execute() throws Throwable {
		TaskService ts = new TaskService(projectId, refreshHash);
		return ts.changeCompletePercent(logIndex);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
