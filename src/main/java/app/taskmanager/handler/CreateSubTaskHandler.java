/*
 * Adds a sub-task under an existing task and returns the created task. The TaskService is bound to
 * the parent task id from the request, not to the new task. addSubTask receives the subject and
 * due date, and the TaskDTO it returns is mapped with DtoMapper. Exceptions are only logged, which
 * leaves the task unset.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCreateSubTaskRequestData;
import com.vp.task.model.TWKTaskManagerCreateSubTaskResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class CreateSubTaskHandler extends TaskRequestHandler {
	public CreateSubTaskHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerCreateSubTaskResult createSubTask(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCreateSubTaskRequestData createSubTaskRequest = (TWKTaskManagerCreateSubTaskRequestData) requestData;
		// The parent id decides where the sub-task is created; the request carries no id for the
		// new task itself.
		int parentTaskId = createSubTaskRequest.getParentTaskId();
		TWKTaskManagerCreateSubTaskResult result = new TWKTaskManagerCreateSubTaskResult();

		TaskService taskService = new TaskService(parentTaskId, refreshHash);
		try {
			RequestResult requestResult = taskService.addSubTask(createSubTaskRequest.getSubject(), createSubTaskRequest.getDueDate());
			if (requestResult != null) {
				// The reply value must be a TaskDTO; any other type raises ClassCastException,
				// which the generic catch logs.
				result.setTask(DtoMapper.toTask((TaskDTO) requestResult.getValue()));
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
		return createSubTask(requestData);
	}
}
