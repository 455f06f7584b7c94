/*
 * Applies one field change to a task and returns the history logs it produced. execute hands the
 * request to updateTask, which picks the change by the request's numeric type and calls the
 * matching task service method. It then converts any returned logs and sub-tasks through DtoMapper
 * into the result. The description change reads the servlet context, which must be supplied
 * through setServletContext before execute; otherwise null is passed on.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTask;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerUpdateTaskRequestData;
import com.vp.task.model.TWKTaskManagerUpdateTaskResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolResult;

import javax.servlet.ServletContext;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class UpdateTaskHandler extends TaskRequestHandler
{
	/**
	 * Read only by the description case, and null unless setServletContext was called.
	 */
	private ServletContext servletContext;

	public UpdateTaskHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}

	public TWKTaskManagerUpdateTaskResult updateTask(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerUpdateTaskRequestData req = (TWKTaskManagerUpdateTaskRequestData) request;
		int taskId = req.getTaskId();
		TWKTaskManagerUpdateTaskResult result = new TWKTaskManagerUpdateTaskResult();
		
		// The service is bound to this one task id, so every case below acts on that task.
		TaskService taskService = new TaskService(taskId, refreshHash);
		
		try
		{
			LogDTO[] logs = null;
			// Types outside 1 to 7 match no case, which leaves logs null, so the result comes back
			// without a log.
			switch (req.getType())
			{
				case 1:
				{ // Subject
					logs = taskService.changeSubject(taskService.getActiveStageId(), req.getSubject(), false).getValue();
					break;
				}
				case 2:
				{ // Description
					// Only the active stage and the description carry values; the twelve trailing
					// arguments are all null.
					logs = taskService.applyRequest(httpRequest, servletContext, taskService.getActiveStageId(), req.getDescription(), null, null, null, null, null, null, null, null, null, null, null, null).getValue();
					break;
				}
				case 3:
				{ // Assignee
					ChangeAssigneeResult changeAssigneeResult = taskService.changeAssignee(taskService.getActiveStageId(), req.getAssigneeId()).getValue();
					logs = changeAssigneeResult.getLogs();
					result.setLastReplyMember(changeAssigneeResult.getLastReplyMember());
					break;
				}
				case 4:
				{ // Verify By
					logs = taskService.changeVerifyBy(req.getVerifyBy()).getValue();
					break;
				}
				case 5:
				{ // Tag
					logs = taskService.updateTags(req.getUpdateTags()).getValue();
					break;
				}
				case 6:
				{ // Due Date
					logs = taskService.changeDueDate(taskService.getActiveStageId(), req.getDueDate()).getValue();
					break;
				}
				case 7:
				{ // Project / Milestone
					// A null project or milestone id throws on intValue, and that lands in the
					// catches below.
					ChangeTaskPoolResult changeTaskPoolResult = taskService.changeTaskPool(req.getProjectId().intValue(), req.getMilestoneId().intValue()).getValue();
					logs = changeTaskPoolResult.getLogs();
					
					TaskDTO[] subTasks = changeTaskPoolResult.getSubTasks();
					if(subTasks != null)
					{
						// Sub-tasks are converted one for one in their original order; a null
						// array leaves the result's sub-tasks unset.
						TWKTask[] subTasksTWK = new TWKTask[subTasks.length];
						for(int i=0; i<subTasksTWK.length; i++)
							subTasksTWK[i] = DtoMapper.toTask(subTasks[i]);
						
						result.setSubTasks(subTasksTWK);
					}
					result.setOrder(changeTaskPoolResult.getOrder());
					
					result.setLastReplyMember(changeTaskPoolResult.getLastReplyMember());
					break;
				}
			}
			
			if(logs != null)
			{
				TWKLog[] twklogs = new TWKLog[logs.length];
				for (int i = 0; i < twklogs.length; i++)
				{
					twklogs[i] = DtoMapper.toLog(logs[i]);
				}
				result.setLog(twklogs);
			}
		}
		catch (PersistentException e)
		{
			// Failures are only logged and no error message is set, so the caller gets whatever
			// fields were filled before the exception.
			ErrorLogger.log(e);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return result;
	}

	public void setServletContext(ServletContext servletContext)
	{
		this.servletContext = servletContext;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return updateTask(request);
	}
}
