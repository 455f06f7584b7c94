package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

/**
 * Wraps removing a set of bucket files of the user resolved from the refresh hash.
 */
class AssignTaskIdsCall implements RemoteCall {
	final ClientRefreshHash refreshHash;
	final int[] taskIds;
	final TaskManagerRpcServlet service;

	AssignTaskIdsCall(TaskManagerRpcServlet service, ClientRefreshHash refreshHash, int[] taskIds) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.taskIds = taskIds;
	}

	/**
	 * The array is passed by reference, so changes made after construction are seen.
	 */
	public ClientRefreshHash run() throws Throwable {
		return service.resolveUser(refreshHash).removeBucketFiles(taskIds);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
