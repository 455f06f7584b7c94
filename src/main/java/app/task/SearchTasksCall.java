/*
 * Builds a TaskSearchService for the refresh hash and returns its loadMore result for taskId, a
 * RequestResult of SearchTaskDTO array; call forwards run's result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class SearchTasksCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final int taskId;
	final TaskManagerRpcServlet service;

	SearchTasksCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int taskId) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.taskId = taskId;
	}

	public RequestResult<SearchTaskDTO[]> run() throws Throwable {
		// taskId is the only argument loadMore gets; the search service is created fresh on each
		// run.
		return new TaskSearchService(refreshHash).loadMore(taskId);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
