/*
 * Changes a task's assignee, then calls restartStage on a TaskStageService for the same task, and
 * returns the assignee result with both calls' logs merged into it. Both services are built from
 * the stored ids and refresh hash. The merged array replaces the logs held by the assignee
 * result's value, and call() only forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

class ChangeAssigneeTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final int taskId;
	final Integer assigneeId;
	final TaskManagerRpcServlet context;

	ChangeAssigneeTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, int taskId, Integer assigneeId) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.taskId = taskId;
		this.assigneeId = assigneeId;
	}

	public RequestResult<ChangeAssigneeResult> execute() throws Throwable {
		TaskService taskService = new TaskService(projectId, refreshHash);
		RequestResult<ChangeAssigneeResult> caresult = taskService.changeAssignee(taskId, assigneeId);
		TaskStageService tmpService = new TaskStageService(taskId, projectId, refreshHash);
		RequestResult<LogDTO[]> stageResult = tmpService.restartStage();
		// Assignee logs come first and stage logs after, so 2 assignee logs and 1 stage log give a
		// 3-entry array in that order. A null value or log array from either call makes the loops
		// throw NullPointerException before anything is returned.
		List<LogDTO> result = new ArrayList<LogDTO>();
		for (LogDTO log : caresult.getValue().getLogs()) {
			result.add(log);
		}
		for (LogDTO log : stageResult.getValue()) {
			result.add(log);
		}
		LogDTO[] logs = new LogDTO[result.size()];
		result.toArray(logs);
		caresult.getValue().setLogs(logs);
		return caresult;
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
