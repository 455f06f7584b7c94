/*
 * Creates a task through MilestoneTaskPool.createTask and returns only the new task's basic info,
 * repackaged with the refresh hash of the creation result; call() forwards to execute().
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskBasicInfoTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final String taskName;
	final Integer assigneeId;
	final Long dueDate;
	final TaskManagerRpcServlet context;

	GetTaskBasicInfoTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, String taskName, Integer assigneeId, Long dueDate) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.taskName = taskName;
		this.assigneeId = assigneeId;
		this.dueDate = dueDate;
	}

	public RequestResult<TaskDTO> execute() throws Throwable {
		MilestoneTaskPool mp = new MilestoneTaskPool(projectId, refreshHash);
		// The second and third createTask arguments are always null; only the name, assignee and
		// due date come from the caller, and the boxed values may be null.
		RequestResult<TaskDetailDTO> tddresult = mp.createTask(taskName, null, null, assigneeId, dueDate);
		// The rest of the TaskDetailDTO is dropped. A null value from createTask throws
		// NullPointerException here.
		return new RequestResult<TaskDTO>(tddresult.getRefreshHash(), tddresult.getValue().getBasicInfo());
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
