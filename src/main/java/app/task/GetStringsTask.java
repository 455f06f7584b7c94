/*
 * Reads a String array from ProjectTaskService.getStatuses for one project and returns it
 * unwrapped; SetStringsTask writes through saveStatuses on the same service type. call() forwards
 * to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class GetStringsTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetStringsTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
	}

	public String[] execute() throws Throwable {
		ProjectTaskService pts = new ProjectTaskService(projectId, refreshHash);
		return pts.getStatuses();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
