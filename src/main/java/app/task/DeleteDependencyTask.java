/*
 * Removes one task dependency, found by its ORM id, through a TaskService; call() forwards to
 * execute(), which returns null in every case.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskDAO;

class DeleteDependencyTask implements RemoteCall {

	final int dependencyId;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	DeleteDependencyTask(TaskManagerRpcServlet context, int dependencyId, ClientRefreshHash refreshHash) {
		this.context = context;
		this.dependencyId = dependencyId;
		this.refreshHash = refreshHash;
	}

	public Void execute() throws Throwable {
		TmDependOnTask task = TmDependOnTaskDAO.loadTmDependOnTaskByORMID(dependencyId);
		if (task != null) {
			// The service is keyed by the task id of the dependency's getDependsFrom() task. When
			// the load returns null, no service is built and nothing is removed.
			TaskService ts = new TaskService(task.getDependsFrom().getTaskId(), refreshHash);
			ts.removeDependency(dependencyId);
		}
		return null;
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
