/*
 * Deletes one milestone, identified by the request's milestone id, through a MilestoneTaskPool
 * built for it, and returns an empty result.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerDeleteMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.MilestoneTaskPool;
import v.AppLog;

public class DeleteMilestoneHandler extends TaskRequestHandler {
	
	public DeleteMilestoneHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerDeleteMilestoneRequestData request = (TWKTaskManagerDeleteMilestoneRequestData) requestData;
		int milestoneId = request.getMilestoneId();

		TWKTaskManagerResult result = new TWKTaskManagerResult();
		MilestoneTaskPool milestoneService = new MilestoneTaskPool(milestoneId, refreshHash);
		try {
			// The true flag is passed as is. Any failure is only logged, so the caller receives
			// the same empty result whether or not the deletion succeeded.
			milestoneService.deleteMilestone(true);
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}

}
