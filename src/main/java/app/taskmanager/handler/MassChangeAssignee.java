/*
 * Reassigns a batch of tasks to one member and reports the task ids for which the change
 * succeeded. The request's task ids and assignee id go to MemberTaskService.massChangeAssignee.
 * Exceptions are logged, and their message is returned as the error message.
 */
package app.taskmanager.handler;

import app.task.MemberTaskService;

import com.vp.task.model.TWKTaskManagerMassChangeAssigneeRequestData;
import com.vp.task.model.TWKTaskManagerMassChangeAssigneeResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class MassChangeAssignee extends TaskRequestHandler {

	public MassChangeAssignee( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerMassChangeAssigneeRequestData data = (TWKTaskManagerMassChangeAssigneeRequestData)requestData;
		
		TWKTaskManagerMassChangeAssigneeResult result = new TWKTaskManagerMassChangeAssigneeResult();
		
		// The service is built with member id 0 rather than an id from the request, so the new
		// assignee is named only by the assignee argument.
		MemberTaskService service = new MemberTaskService( 0, refreshHash );
		
		// Begin request
		try {
			RequestResult rr = service.massChangeAssignee( data.getTaskIds(), Integer.valueOf( data.getAssigneeId() ), false );
			// If the RequestResult or its value is null, successTaskIds stays unset, and the reply
			// then has neither ids nor an error.
			if ( rr != null ) {
				MassChangeAssigneeResult rrr = (MassChangeAssigneeResult)rr.getValue();
				if ( rrr != null ) {
					result.setSuccessTaskIds( rrr.getSuccessTaskIds() );
				}
			}
		}
		catch (PersistentException e) {
			ErrorLogger.log( e );
			result.setErrorMessage( e.getMessage() );
		} catch (Exception e) {
			ErrorLogger.log( e );
			result.setErrorMessage( e.getMessage() );
		}
		
		return result;
	}
}
