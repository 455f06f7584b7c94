/*
 * Calls removeAttachment with page on a TaskService built from taskId and the refresh hash and
 * returns its RequestResult of LogDTO array; call forwards it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchTaskLogsCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final int page;
	final TaskManagerRpcServlet service;

	FetchTaskLogsCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, int page) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.page = page;
	}

	public RequestResult<LogDTO[]> run() throws Throwable {
		// page is the only argument removeAttachment gets here; the task comes from the
		// TaskService constructor.
		return new TaskService(taskId, refreshHash).removeAttachment(page);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
