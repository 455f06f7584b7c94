/*
 * Closes a milestone by calling changeStatus on a MilestoneTaskPool bound to the milestone id.
 * Success is reported as whether the reply carries a value. Exceptions are logged, and their
 * message is placed in the result's error field.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCloseMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerCloseMilestoneResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.MilestoneTaskPool;
import v.AppLog;

public class CloseMilestoneHandler extends TaskRequestHandler {
	public CloseMilestoneHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerCloseMilestoneResult closeMilestone(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCloseMilestoneRequestData closeMilestoneRequest = (TWKTaskManagerCloseMilestoneRequestData) requestData;
		int milestoneId = closeMilestoneRequest.getMilestoneId();
		TWKTaskManagerCloseMilestoneResult result = new TWKTaskManagerCloseMilestoneResult();

		MilestoneTaskPool milestoneTaskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		try {
			RequestResult requestResult = milestoneTaskPool.changeStatus();
			// Success is true for any non-null reply value and false for a null one. The value
			// itself is not copied into the result.
			result.setSuccess(requestResult.getValue() != null);
		} catch (PersistentException e) {
			// Both catch blocks behave the same way: the success flag stays unset and the
			// exception message is recorded before logging.
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return closeMilestone(requestData);
	}
}
