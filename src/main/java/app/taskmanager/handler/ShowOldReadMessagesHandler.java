/*
 * Fetches the session user's inbox messages through getInboxMessages and returns them as a list of
 * TWKInboxMessage. execute delegates to showOldReadMessages, and the request argument is never
 * read. Errors are only logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKInboxMessage;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerShowOldReadMessagesResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import v.AppLog.ErrorLogger;

public class ShowOldReadMessagesHandler extends TaskRequestHandler
{

	public ShowOldReadMessagesHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerShowOldReadMessagesResult showOldReadMessages(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerShowOldReadMessagesResult result = new TWKTaskManagerShowOldReadMessagesResult();
		MemberTaskService service = new MemberTaskService(refreshHash.getUserInfoId(), refreshHash);
		
		try
		{
			RequestResult requestResult = service.getInboxMessages();
			// A null response leaves inboxMessages unset rather than empty.
			if(requestResult != null)
			{
				List<TWKInboxMessage> inboxMessages = new ArrayList<TWKInboxMessage>();
				// The value is cast to an InboxMessageDTO array. Each element is converted and
				// appended in turn, so the list has the same length and order as the array.
				InboxMessageDTO[] inboxMessageDTOs = (InboxMessageDTO[]) requestResult.getValue();
				for(InboxMessageDTO inboxMessageDTO : inboxMessageDTOs)
					inboxMessages.add(DtoMapper.toInboxMessage(inboxMessageDTO));
				// The list is set only after every message converts, so if one conversion throws,
				// no messages are returned at all.
				result.setInboxMessages(inboxMessages);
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
		return showOldReadMessages(request);
	}
	
}
