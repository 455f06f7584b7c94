/*
 * Lists the sub-tasks of a parent task, given by id, as TWKTask objects. Exceptions are logged,
 * and the result is returned anyway.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerShowSubTasksRequestData;
import com.vp.task.model.TWKTaskManagerTasksResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class ShowSubTasksHandler extends TaskRequestHandler
{

	public ShowSubTasksHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerShowSubTasksRequestData req = (TWKTaskManagerShowSubTasksRequestData) request;
		int parentTaskId = req.getParentTaskId();
		TWKTaskManagerTasksResult result = new TWKTaskManagerTasksResult();
		
		TaskService taskService = new TaskService(parentTaskId, refreshHash);
		
		try
		{
			RequestResult response = taskService.getSubTasks();
			// Two empty cases differ here: a null response leaves tasks unset, while a null
			// sub-task array gives an empty list.
			if(response != null)
			{
				TaskDTO[] subTasks = (TaskDTO[]) response.getValue();
				List<TWKTask> tasks = new ArrayList<TWKTask>();
				
				if(subTasks != null)
				{
					// Order follows the array from getSubTasks, and each entry goes through
					// DtoMapper.toTask.
					for(TaskDTO taskDTO : subTasks)
						tasks.add(DtoMapper.toTask(taskDTO));
				}
				result.setTasks(tasks);
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return result;

	}
}
