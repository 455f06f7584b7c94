/*
 * Adds a tag to one task through TaskService and converts the service's reply into a task-manager
 * result. The request's task id and the inherited refresh hash build the service. The new tag and
 * any change logs are mapped through DtoMapper. Errors come back in the result instead of being
 * thrown. execute is the generic entry point that routes here.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTaskManagerAddTagRequestData;
import com.vp.task.model.TWKTaskManagerAddTagResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.AddTaskTagResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class AddTagHandler extends TaskRequestHandler {
	public AddTagHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	/**
	 * The request must be a TWKTaskManagerAddTagRequestData or the cast throws ClassCastException
	 * before the try. Failures inside the try are logged and come back as the result's error
	 * message.
	 */
	public TWKTaskManagerAddTagResult addTag(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerAddTagRequestData addTagRequest = (TWKTaskManagerAddTagRequestData) requestData;
		int taskId = addTagRequest.getTaskId();
		TWKTaskManagerAddTagResult result = new TWKTaskManagerAddTagResult();

		// A new TaskService is built on every call, so nothing is kept between requests.
		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			RequestResult requestResult = taskService.addTag(addTagRequest.getTag());
			// A null reply returns a result with no tag, no log and no error message.
			if (requestResult != null) {
				// If the value is not an AddTaskTagResult, the ClassCastException falls to the
				// general catch below.
				AddTaskTagResult apiResult = (AddTaskTagResult) requestResult.getValue();
				result.setNewTag(DtoMapper.toTagLookup(apiResult.getNewTag()));
				LogDTO[] logs = apiResult.getLogs();
				// With no logs, the result's log stays unset rather than empty; otherwise entries
				// map one-to-one in the same order.
				if (logs != null) {
					TWKLog[] twkLogs = new TWKLog[logs.length];
					for (int i = 0; i < twkLogs.length; i++) {
						twkLogs[i] = DtoMapper.toLog(logs[i]);
					}
					result.setLog(twkLogs);
				}
			}
		} catch (PersistentException e) {
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return addTag(requestData);
	}
}
