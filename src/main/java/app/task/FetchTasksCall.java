/*
 * Remote call for paged task loading: call delegates to fetchTasks, which builds a
 * MilestoneTaskPool for the user and refresh hash and asks it for the next pageSize tasks.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchTasksCall implements RemoteCall {

	final TaskManagerRpcServlet owner;

	final int userId;

	final ClientRefreshHash refreshHash;

	final int pageSize;

	FetchTasksCall(TaskManagerRpcServlet owner, int userId, ClientRefreshHash refreshHash, int pageSize) {
		super();
		this.owner = owner;
		this.userId = userId;
		this.refreshHash = refreshHash;
		this.pageSize = pageSize;
	}

	public RequestResult<FetchResult<TaskDTO>> fetchTasks() throws Throwable {
		// A new pool is built on every call, so nothing is kept between calls here; failures
		// propagate as Throwable.
		return new MilestoneTaskPool(userId, refreshHash).loadMoreTasks(pageSize);
	}

	@Override
	public Object call() throws Throwable {
		return fetchTasks();
	}
}
