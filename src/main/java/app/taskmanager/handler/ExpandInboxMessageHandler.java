/*
 * Loads the log entries of one inbox message for the current user and returns them as a list. A
 * MemberTaskService is created for the user id taken from the refresh hash. Its getMessageLogs
 * result is converted entry by entry with DtoMapper, and execute delegates to expandInboxMessage.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerExpandInboxMessageRequestData;
import com.vp.task.model.TWKTaskManagerExpandInboxMessageResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.MemberTaskService;
import v.AppLog;

public class ExpandInboxMessageHandler extends TaskRequestHandler {
	
	public ExpandInboxMessageHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}
	
	public TWKTaskManagerExpandInboxMessageResult expandInboxMessage(TWKTaskManagerRequestData requestData){
		TWKTaskManagerExpandInboxMessageResult result = new TWKTaskManagerExpandInboxMessageResult();
		
		MemberTaskService memberService = new MemberTaskService(refreshHash.getUserInfoId(), refreshHash);
		try {
			// The request is cast to the expand-inbox type only here, inside the try, so a request
			// of the wrong type is caught and logged rather than thrown.
			RequestResult requestResult = memberService.getMessageLogs(((TWKTaskManagerExpandInboxMessageRequestData)requestData).getMessageId());
			if(requestResult != null){
				MessageLogDTO[] logs = (MessageLogDTO[])requestResult.getValue();
				// The list is sized to the array length and filled in the same order, so three
				// logs give a three-element list. A null request result leaves the message logs
				// unset.
				List messageLogList = new ArrayList(logs.length);
				for (int i = 0; i < logs.length; i++) {
					messageLogList.add(DtoMapper.toMessageLog(logs[i]));
				}
				result.setMessageLogs(messageLogList);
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
		return expandInboxMessage(requestData);
	}

}
