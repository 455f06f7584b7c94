/*
 * Passes an array of short ids to TaskManagementService.reorderMilestoneStatuses and returns the
 * ClientRefreshHash it yields, not wrapped in a RequestResult. The service is built from the
 * refresh hash alone, and call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class UpdateStatusesTask implements RemoteCall {

	final ClientRefreshHash refreshHash;
	final short[] ids;
	final TaskManagerRpcServlet context;

	UpdateStatusesTask(TaskManagerRpcServlet context, ClientRefreshHash refreshHash, short[] ids) {
		this.context = context;
		this.refreshHash = refreshHash;
		this.ids = ids;
	}

	public ClientRefreshHash execute() throws Throwable {
		TaskManagementService tms = new TaskManagementService(refreshHash);
		return tms.reorderMilestoneStatuses(ids);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
