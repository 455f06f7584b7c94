/*
 * Loads one stage's detail through TaskStageService.loadStageDetail and returns the RequestResult
 * unchanged; call() forwards to execute(). No project id is stored.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetStageDetailTask implements RemoteCall {

	final int stageId;
	final int stageOrder;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet context;

	GetStageDetailTask(TaskManagerRpcServlet context, int stageId, int stageOrder, ClientRefreshHash refreshHash) {
		this.context = context;
		this.stageId = stageId;
		this.stageOrder = stageOrder;
		this.refreshHash = refreshHash;
	}
	
	public RequestResult<TaskStageDetailDTO> execute() throws Throwable {
		// The service is built from stageId and stageOrder, in that order, followed by the refresh
		// hash.
		TaskStageService taskService = new TaskStageService(stageId, stageOrder, refreshHash);
		return taskService.loadStageDetail();
	}

	@Override
	public Object call() throws Throwable {
		return execute();
	}

}
