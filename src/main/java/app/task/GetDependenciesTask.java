/*
 * Lists task dependencies through MilestoneTaskPool.listDependencies for one project and returns
 * the RequestResult as received; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetDependenciesTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetDependenciesTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<TaskDependencyDTO[]> execute() throws Throwable {
		// ListDependenciesTask reaches the same result type through
		// ProjectTaskService.listTaskDependencies instead.
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		return mp.listDependencies();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
