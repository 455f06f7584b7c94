/*
 * Updates how many days ahead a task's reminder is set and reports the service's boolean answer.
 * changeRemindMeBefore binds a TaskService to the task id and the inherited refreshHash and
 * forwards the requested day count. execute only delegates to it.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerBooleanResult;
import com.vp.task.model.TWKTaskManagerChangeRemindMeBeforeRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class ChangeRemindMeBeforeHandler extends TaskRequestHandler {
	public ChangeRemindMeBeforeHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerBooleanResult changeRemindMeBefore(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerChangeRemindMeBeforeRequestData changeRemindMeBeforeRequest = (TWKTaskManagerChangeRemindMeBeforeRequestData) requestData;
		int taskId = changeRemindMeBeforeRequest.getTaskId();
		TWKTaskManagerBooleanResult result = new TWKTaskManagerBooleanResult();

		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// The day count from the request is passed boxed as an Integer to updateRemindBefore.
			RequestResult requestResult = taskService.updateRemindBefore(Integer.valueOf(changeRemindMeBeforeRequest.getDays()));
			if (requestResult != null) {
				// The reply value is cast to Boolean. When the reply is null or an exception is
				// caught, setResult is never called and the result keeps its default.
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
		return changeRemindMeBefore(requestData);
	}
}
