/*
 * Creates a task inside a milestone from a create-task request and returns the new task's detail.
 * createTask casts the request, builds a MilestoneTaskPool for the milestone, calls one of two
 * pool creation methods, and maps the returned TaskDetailDTO through DtoMapper. execute simply
 * delegates to createTask.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCreateTaskRequestData;
import com.vp.task.model.TWKTaskManagerCreateTaskResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.MilestoneTaskPool;
import v.AppLog;

public class CreateTaskHandler extends TaskRequestHandler {
	
	public CreateTaskHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}


	public TWKTaskManagerCreateTaskResult createTask(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCreateTaskRequestData request = (TWKTaskManagerCreateTaskRequestData) requestData;
		int milestoneId = request.getMilestoneId();
		
		TWKTaskManagerCreateTaskResult result = new TWKTaskManagerCreateTaskResult();
		MilestoneTaskPool taskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		try {

			RequestResult requestResult;
			//Task with parent task, verifier or description
			if(request.getParentTaskId() != null || request.getVerifyBy() != null || request.getDescription() != null){
				// This call is used when any of parent task, verifier or description is non-null,
				// so a request with only a description still comes here. The null arguments fill
				// parameter slots the request has no value for.
				requestResult = taskPool.createTaskWithPert(request.getSubject(), request.getDescription(),
						null, request.getTagIds(), request.getAssigneeId(), null, 
						request.getDueDate(), request.getVerifyBy(), request.getParentTaskId(), null, null);
			}
			//Simple task
			else{
				requestResult = taskPool.createTask(request.getSubject(),
						null, request.getTagIds(), request.getAssigneeId(), request.getDueDate());
			}
			// A null result leaves the task detail unset. The value is cast to TaskDetailDTO, so a
			// value of another type would throw and be logged below.
			if(requestResult != null){
				result.setTaskDetail(DtoMapper.toTaskDetail((TaskDetailDTO) requestResult.getValue()));
			}

		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return createTask(requestData);
	}

}
