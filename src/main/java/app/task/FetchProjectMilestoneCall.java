/*
 * Loads a TaskProjectDTO: run creates a ProjectTaskService for projectId and the refresh hash and
 * returns getTaskProject for milestoneId, and call forwards that result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FetchProjectMilestoneCall implements RemoteCall {
	final int projectId;
	final ClientRefreshHash refreshHash;
	/**
	 * milestoneId is a boxed Integer, so a null from the caller is carried through to
	 * getTaskProject as is.
	 */
	final Integer milestoneId;
	final TaskManagerRpcServlet service;

	FetchProjectMilestoneCall(TaskManagerRpcServlet service, int projectId, ClientRefreshHash refreshHash, Integer milestoneId) {
		this.service = service;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.milestoneId = milestoneId;
	}

	public RequestResult<TaskProjectDTO> run() throws Throwable {
		return new ProjectTaskService(projectId, refreshHash).getTaskProject(milestoneId);
	}

	@Override
	public Object call() throws Throwable {
		return run();
	}
}
