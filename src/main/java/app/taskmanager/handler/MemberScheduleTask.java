/*
 * Schedules a set of tasks for one member and answers with a boolean result. execute only
 * delegates to scheduleTask. That method builds MemberTaskService for the member id in the
 * request, then passes it the task ids, the schedule type and the id of the task they are placed
 * before.
 */
package app.taskmanager.handler;

import app.task.MemberTaskService;

import com.vp.task.model.TWKTaskManagerBooleanResult;
import com.vp.task.model.TWKTaskManagerMemberScheduleTaskRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class MemberScheduleTask extends TaskRequestHandler {

	public MemberScheduleTask( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerBooleanResult scheduleTask( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerMemberScheduleTaskRequestData data = (TWKTaskManagerMemberScheduleTaskRequestData)requestData;
		int memberId = data.getMemberId();
		
		TWKTaskManagerBooleanResult result = new TWKTaskManagerBooleanResult();
		
		MemberTaskService service = new MemberTaskService( memberId, refreshHash );
		
		// Begin request
		try {
			RequestResult rr = service.scheduleTasks( data.getTaskIds(), data.getScheduleType(), data.getBeforeTaskId() );
			if ( rr != null ) {
				// The value is cast to Boolean and stored as it is. If rr is null, or any
				// exception is caught and logged, setResult is never called.
				Boolean r = (Boolean)rr.getValue();
				result.setResult( r );
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log( e );
		} catch (Exception e) {
			ErrorLogger.log( e );
		}
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		return scheduleTask( requestData );
	}
}
