/*
 * Changes a milestone's status according to a numeric code in the request, using a
 * MilestoneTaskPool bound to the milestone id and the inherited refreshHash. The returned
 * TWKTaskManagerResult carries no payload, and errors are only logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerChangeMilestoneStatusRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.MilestoneTaskPool;
import v.AppLog;

public class ChangeMilestoneStatusHandler extends TaskRequestHandler {
	public ChangeMilestoneStatusHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerChangeMilestoneStatusRequestData changeMilestoneStatusRequest = (TWKTaskManagerChangeMilestoneStatusRequestData) requestData;
		int milestoneId = changeMilestoneStatusRequest.getMilestoneId();
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		MilestoneTaskPool milestoneTaskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		try {
			// Code 1 calls advanceStatus(true) and code 2 calls changeStatus(). Any other code
			// makes no status call and returns the empty result.
			if (changeMilestoneStatusRequest.getStatus() == 1) {
				milestoneTaskPool.advanceStatus(true);
			}
			else if (changeMilestoneStatusRequest.getStatus() == 2) {
				milestoneTaskPool.changeStatus();
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.log(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}
}
