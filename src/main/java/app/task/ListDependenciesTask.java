/*
 * Lists task dependencies through ProjectTaskService.listTaskDependencies for one project and
 * returns the RequestResult as received; GetDependenciesTask reaches the same result type through
 * MilestoneTaskPool. call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ListDependenciesTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	ListDependenciesTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
	}

	public RequestResult<TaskDependencyDTO[]> execute() throws Throwable {
		ProjectTaskService pts = new ProjectTaskService(projectId, refreshHash);
		return pts.listTaskDependencies();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
