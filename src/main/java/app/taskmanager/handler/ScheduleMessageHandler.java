package app.taskmanager.handler;

import app.task.MemberTaskService;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerScheduleMessageTaskRequestData;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Schedules a message task for the current user; the returned result carries no data, and a
 * failure is logged and comes back as its error message.
 */
public class ScheduleMessageHandler extends TaskRequestHandler
{

	public ScheduleMessageHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		// Acts on the user from refreshHash, not on any member id in the request.
		MemberTaskService service = new MemberTaskService(refreshHash.getUserInfoId(), refreshHash);
		
		try
		{
			// The cast sits inside the try, so a request of the wrong type is logged and returned
			// as an error rather than thrown.
			TWKTaskManagerScheduleMessageTaskRequestData requestObject = (TWKTaskManagerScheduleMessageTaskRequestData) request;
			service.scheduleMessageTask(requestObject.getMessageId(), requestObject.getScheduleType());
		}
		catch (PersistentException e)
		{
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		catch (Exception e)
		{
			result.setErrorMessage(e.getMessage());
			ErrorLogger.log(e);
		}
		
		return result;
	}
	
}
