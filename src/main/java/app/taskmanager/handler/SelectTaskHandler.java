/*
 * Loads the full detail of one task by id and converts it with DtoMapper.toTaskDetail, with
 * execute delegating to selectTask. Unlike most handlers here, a failure fills errorMessage as
 * well as being logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSelectTaskRequestData;
import com.vp.task.model.TWKTaskManagerSelectTaskResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class SelectTaskHandler extends TaskRequestHandler
{
	
	public SelectTaskHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}

	public TWKTaskManagerSelectTaskResult selectTask(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerSelectTaskRequestData req = (TWKTaskManagerSelectTaskRequestData) request;
		int taskId = req.getTaskId();
		TWKTaskManagerSelectTaskResult result = new TWKTaskManagerSelectTaskResult();
		
		TaskService taskService = new TaskService(taskId, refreshHash);
		
		try
		{
			RequestResult response = taskService.getTaskDetail();
			// Both the response and its value are checked, so a task with no detail yields a
			// result with neither a detail nor an error message.
			if(response != null && response.getValue() != null)
				result.setTaskDetail(DtoMapper.toTaskDetail((TaskDetailDTO) response.getValue()));
		}
		catch (PersistentException e)
		{
			// The message may be null, so an empty errorMessage does not prove success; check for
			// the task detail too.
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		catch(Exception e)
		{
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return selectTask(request);
	}

}
