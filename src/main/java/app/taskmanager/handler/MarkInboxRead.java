/*
 * Changes the read state of the current user's inbox messages and always returns an empty result.
 * The service is built for refreshHash's user id, and the request chooses one of three actions:
 * mark everything read, mark the listed ids read, or mark them unread.
 */
package app.taskmanager.handler;

import app.task.MemberTaskService;

import com.vp.task.model.TWKTaskManagerMarkInboxMessageAsReadRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class MarkInboxRead extends TaskRequestHandler {

	public MarkInboxRead( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		
		// Init services
		MemberTaskService service = new MemberTaskService( refreshHash.getUserInfoId(), refreshHash );
		
		// Init result object
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		
		// Begin request
		try {
			TWKTaskManagerMarkInboxMessageAsReadRequestData markInboxData = (TWKTaskManagerMarkInboxMessageAsReadRequestData)requestData;
			// When the all flag is set, markRead and the message ids are ignored.
			if ( markInboxData.isAll() ) {
				service.markAllInboxRead();
			}
			else {
				if ( markInboxData.isMarkRead() ) {
					service.markMessagesRead( markInboxData.getMessageIds() );
				}
				else {
					service.markMessagesUnread( markInboxData.getMessageIds() );
				}
			}
		} catch (PersistentException e) {
			// Any failure is only logged, including a failed cast of requestData, since the cast
			// is inside the try.
			ErrorLogger.log( e );
		} catch (Exception e) {
			ErrorLogger.log( e );
		}
		
		return result;
	}
}
