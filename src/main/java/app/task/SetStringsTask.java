/*
 * Saves a String array through ProjectTaskService.saveStatuses for one project and returns null;
 * it pairs with GetStringsTask, which reads through getStatuses. call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class SetStringsTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final String[] values;
	final TaskManagerRpcServlet context;

	SetStringsTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, String[] values) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.values = values;
	}

	public Void execute() throws Throwable {
		ProjectTaskService pts = new ProjectTaskService(projectId, refreshHash);
		pts.saveStatuses(values);
		return null;
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
