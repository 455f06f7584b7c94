/*
 * Asks a TaskManagementService, built from the refresh hash alone with no project id, whether the
 * status given by shortArg is unused, and returns that Boolean; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class GetBooleanTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final short shortArg;
	final TaskManagerRpcServlet context;

	GetBooleanTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash, short shortArg) {
		this.context = context;
		this.refreshHash = refreshHash;
		this.shortArg = shortArg;
	}

	public Boolean execute() throws Throwable {
		TaskManagementService tms = new TaskManagementService(refreshHash);
		return tms.isStatusUnused(shortArg);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
