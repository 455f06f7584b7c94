/*
 * Deletes the task named by the request's task id through a TaskService bound to that id, and
 * returns an empty result object.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerDeleteTaskRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class DeleteTaskHandler extends TaskRequestHandler {
	
	public DeleteTaskHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerDeleteTaskRequestData request = (TWKTaskManagerDeleteTaskRequestData) requestData;
		int taskId = request.getTaskId();
		
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// Called with true. Both persistence and other exceptions are caught and logged, so
			// nothing here reports a failure back to the caller.
			taskService.deleteTasks(true);
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}

}
