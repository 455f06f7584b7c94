/*
 * Calls MilestoneTaskPool.updateDescription with the stored name for one project and returns the
 * ClientRefreshHash it yields directly, not wrapped in a RequestResult; call() forwards to
 * execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class FindHashByNameTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final String name;
	final TaskManagerRpcServlet context;

	FindHashByNameTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, String name) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.name = name;
	}

	public ClientRefreshHash execute() throws Throwable {
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		return mp.updateDescription(name);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
