/*
 * Wraps one pool move of a task as a RemoteCall: the constructor captures the task id, refresh
 * hash and both pool ids, and run builds a TaskService for the task and returns its changeTaskPool
 * result, which call passes on unchanged.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ChangeTaskPoolCall implements RemoteCall {
	final int taskId;
	final ClientRefreshHash refreshHash;
	final int fromPool;
	final int toPool;
	final TaskManagerRpcServlet service;

	ChangeTaskPoolCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash, int fromPool, int toPool) {
		this.service = service;
		this.taskId = taskId;
		this.refreshHash = refreshHash;
		this.fromPool = fromPool;
		this.toPool = toPool;
	}

	/**
	 * fromPool (the project) and toPool (the task pool) keep their order when passed to
	 * TaskService.changeTaskPool.
	 */
	public RequestResult<ChangeTaskPoolResult> run() throws Throwable {
		return new TaskService(taskId, refreshHash).changeTaskPool(fromPool, toPool);
	}

	/**
	 * call returns Object because the class implements RemoteCall as a raw type, while run keeps
	 * the typed result for direct callers.
	 */
	@Override
	public Object call() throws Throwable {
		return run();
	}
}
