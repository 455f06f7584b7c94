/*
 * Creates a task assigned to a member and returns it as a TWKTaskManagerCreateMemberTaskResult. A
 * MemberTaskService is bound to the member id and the inherited refreshHash. It receives the
 * subject, project id, schedule type, tag id and due date from the request, and its
 * AssignedTaskDTO reply is converted with DtoMapper.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCreateMemberTaskRequestData;
import com.vp.task.model.TWKTaskManagerCreateMemberTaskResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import v.AppLog;

public class CreateMemberTaskHandler extends TaskRequestHandler {
	public CreateMemberTaskHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerCreateMemberTaskResult createMemberTask(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCreateMemberTaskRequestData createMemberTaskRequest = (TWKTaskManagerCreateMemberTaskRequestData) requestData;
		int memberId = createMemberTaskRequest.getMemberId();
		TWKTaskManagerCreateMemberTaskResult result = new TWKTaskManagerCreateMemberTaskResult();

		MemberTaskService memberTaskService = new MemberTaskService(memberId, refreshHash);
		try {
			// The request fields are forwarded unchanged and in this order; the handler does not
			// validate any of them.
			RequestResult requestResult = memberTaskService.createTask(createMemberTaskRequest.getSubject(), createMemberTaskRequest.getProjectId(), createMemberTaskRequest.getScheduleType(), createMemberTaskRequest.getTagId(), createMemberTaskRequest.getDueDate());
			if (requestResult != null) {
				// A null reply leaves the task unset. An exception is only logged, so the caller
				// sees an empty result with no error message.
				result.setTask(DtoMapper.toAssignedTask((AssignedTaskDTO) requestResult.getValue()));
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
		return createMemberTask(requestData);
	}
}
