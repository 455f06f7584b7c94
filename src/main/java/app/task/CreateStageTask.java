package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Request object that creates a stage in one project; each field is passed unchanged to
 * TaskService.addStage, so argument order here must match that method's parameter order.
 */
class CreateStageTask implements RemoteCall {

	final int projectId;
	final ClientRefreshHash refreshHash;
	final String stageName;
	final String stageDesc;
	final Integer stageType;
	final Long startDate;
	final int position;
	final String[] names;
	final String[] emails;
	final String[] groups;
	final String color;
	final String[] tags;
	final String[] labels;
	final Integer[] leftIds;
	final Integer[] rightIds;
	final Integer[] extraIds;
	final Integer[] extraIdList;
	final String[] values;
	final int[] flags;
	final TaskManagerRpcServlet context;

	CreateStageTask(TaskManagerRpcServlet context, int projectId, ClientRefreshHash refreshHash, String stageName, String stageDesc, Integer stageType, Long startDate, int position, String[] names,
			String[] emails, String[] groups, String color, String[] tags, String[] labels, Integer[] leftIds, Integer[] rightIds, Integer[] extraIds, Integer[] extraIdList, String[] values, int[] flags) {
		this.context = context;
		this.projectId = projectId;
		this.refreshHash = refreshHash;
		this.stageName = stageName;
		this.stageDesc = stageDesc;
		this.stageType = stageType;
		this.startDate = startDate;
		this.position = position;
		this.names = names;
		this.emails = emails;
		this.groups = groups;
		this.color = color;
		this.tags = tags;
		this.labels = labels;
		this.leftIds = leftIds;
		this.rightIds = rightIds;
		this.extraIds = extraIds;
		this.extraIdList = extraIdList;
		this.values = values;
		this.flags = flags;
	}

	/**
	 * Builds a new TaskService per call. The current servlet request and servlet context are read
	 * at execution time, so this must run on the request's own thread.
	 */
	public RequestResult<CreateStageResult> execute() throws Throwable {
		TaskService taskService = new TaskService(projectId, refreshHash);
		return taskService.addStage(context.threadLocalRequest(), context.getServletContext(), stageName, stageDesc, stageType, startDate, position, names, emails, groups, color, tags, labels, leftIds,
				rightIds, extraIds, extraIdList, values, flags);
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
