/*
 * Changes the order of tasks inside a milestone and answers with a boolean result. execute only
 * delegates to changeTaskPriority. That method builds MilestoneTaskPool for the request's
 * milestone id and calls assignUserStories with the task ids, the id of the task they are placed
 * before, and false.
 */
package app.taskmanager.handler;

import app.task.MilestoneTaskPool;

import com.vp.task.model.TWKTaskManagerBooleanResult;
import com.vp.task.model.TWKTaskManagerMilestoneChangeTaskPriorityRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class MilestoneChangeTaskPriority extends TaskRequestHandler {

	public MilestoneChangeTaskPriority( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerBooleanResult changeTaskPriority( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerMilestoneChangeTaskPriorityRequestData data = (TWKTaskManagerMilestoneChangeTaskPriorityRequestData)requestData;
		int milestoneId = data.getMilestoneId();
		
		TWKTaskManagerBooleanResult result = new TWKTaskManagerBooleanResult();
		
		MilestoneTaskPool service = new MilestoneTaskPool( milestoneId, refreshHash );
		
		// Begin request
		try {
			// A value that is not a Boolean makes the cast below throw. Like every other failure
			// here, it is only logged, and setResult is not called.
			RequestResult rr = service.assignUserStories( data.getTaskIds(), data.getBeforeTaskId(), false );
			if ( rr != null ) {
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
		return changeTaskPriority( requestData );
	}
}
