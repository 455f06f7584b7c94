/*
 * Fetches one more page of tag tasks: run builds a TagManager for the task and refresh hash and
 * returns fetchMoreTasks(pageIndex), a RequestResult holding a FetchResult of TagTaskDTO.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchTagTasksCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final int pageIndex;
	final TaskManagerRpcServlet service;

	FetchTagTasksCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, int pageIndex) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.pageIndex = pageIndex;
	}

	public RequestResult<FetchResult<TagTaskDTO>> run() throws Throwable {
		// The TagManager is built fresh on each run, so the page to load comes only from pageIndex
		// and not from earlier calls on this object.
		return new TagManager(taskId, refreshHash).fetchMoreTasks(pageIndex);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
