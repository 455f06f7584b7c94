/*
 * Calls MilestoneTaskPool.advanceStatus for one project and returns the ClientRefreshHash it
 * yields, not wrapped in a RequestResult; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class GetRefreshHashTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	/**
	 * Its only use is as advanceStatus's argument.
	 */
	final boolean includeHidden;
	final TaskManagerRpcServlet context;

	GetRefreshHashTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, boolean includeHidden) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.includeHidden = includeHidden;
	}

	public ClientRefreshHash execute() throws Throwable {
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		return mp.advanceStatus(includeHidden);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
