/*
 * Resolves task pools by id through TaskManagementService.getTaskPoolsByIds and returns the bare
 * TaskPoolResolveDTO array, with no RequestResult or refresh hash around it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskPoolResolveDTO;

/**
 * Among these calls, only this one binds RemoteCall's type parameter, so call is typed
 * TaskPoolResolveDTO[] instead of Object.
 */
class FetchTaskPoolResolvesCall implements RemoteCall<TaskPoolResolveDTO[]> {
	final ClientRefreshHash refreshHash;
	final int[] ids;
	final TaskManagerRpcServlet service;

	FetchTaskPoolResolvesCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int[] ids) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.ids = ids;
	}

	public TaskPoolResolveDTO[] run() throws Throwable {
		return new TaskManagementService(refreshHash).getTaskPoolsByIds(ids);
	}

	@Override
	public TaskPoolResolveDTO[] call() throws Throwable {
		return run();
	}
}
