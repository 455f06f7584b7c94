/*
 * Calls TaskService.addDependency for one project and returns the Integer it gives back, not
 * wrapped in a RequestResult; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class GetIntegerTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final int intArg;
	final short shortArg;
	final TaskManagerRpcServlet context;

	GetIntegerTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, int intArg, short shortArg) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.intArg = intArg;
		this.shortArg = shortArg;
	}

	public Integer execute() throws Throwable {
		TaskService ts = new TaskService(projectId, refreshHash);
		// Arguments go in stored order, intArg first and shortArg second.
		return ts.addDependency(intArg, shortArg);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
