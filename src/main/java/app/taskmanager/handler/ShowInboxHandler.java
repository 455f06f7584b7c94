/*
 * Fetches the inbox of the user who owns the session and converts it with DtoMapper.toInbox, with
 * execute delegating to showInbox. The request argument is never read.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKInbox;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerShowInboxResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import v.AppLog.ErrorLogger;

public class ShowInboxHandler extends TaskRequestHandler
{

	public ShowInboxHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerShowInboxResult showInbox(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerShowInboxResult result = new TWKTaskManagerShowInboxResult();
		// The member id comes from refreshHash, not from the request.
		MemberTaskService service = new MemberTaskService(refreshHash.getUserInfoId(), refreshHash);
		
		try
		{
			RequestResult requestResult = service.getInbox();
			// With a null response, or after any logged exception, the inbox stays unset on the
			// result.
			if(requestResult != null)
			{
				TWKInbox inbox = DtoMapper.toInbox((InboxDTO) requestResult.getValue());
				result.setInbox(inbox);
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

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return showInbox(request);
	}

}
