/*
 * Handles a sub-task priority request on a TaskService bound to the parent task id and the
 * inherited refreshHash, and reports the boolean the service returns. execute delegates to
 * changeSubTaskPriority, which casts the request and passes its task ids and before-task id on.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerBooleanResult;
import com.vp.task.model.TWKTaskManagerChangeSubTaskPriorityRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class ChangeSubTaskPriorityHandler extends TaskRequestHandler {
	public ChangeSubTaskPriorityHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerBooleanResult changeSubTaskPriority(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerChangeSubTaskPriorityRequestData changeSubTaskPriorityRequest = (TWKTaskManagerChangeSubTaskPriorityRequestData) requestData;
		int taskId = changeSubTaskPriorityRequest.getTaskId();
		TWKTaskManagerBooleanResult result = new TWKTaskManagerBooleanResult();

		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// The service call used for this request is validateTags, given the request's task ids
			// and its before-task id. Its Boolean value becomes the result.
			RequestResult requestResult = taskService.validateTags(changeSubTaskPriorityRequest.getTaskIds(), changeSubTaskPriorityRequest.getBeforeTaskId());
			if (requestResult != null) {
				// When the reply is null or an exception is logged, setResult is not called and
				// the result keeps its default.
				result.setResult((Boolean) requestResult.getValue());
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.log(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return changeSubTaskPriority(requestData);
	}
}
