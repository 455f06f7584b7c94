/*
 * Applies one edit to a milestone, either a rename or a description update, through a
 * MilestoneTaskPool for the requested milestone.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerEditMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import app.task.MilestoneTaskPool;
import v.AppLog;

public class EditMilestoneHandler extends TaskRequestHandler {
	

	
	public EditMilestoneHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}


	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerEditMilestoneRequestData request = (TWKTaskManagerEditMilestoneRequestData) requestData;
		int milestoneId = request.getMilestoneId();
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		MilestoneTaskPool taskPool = new MilestoneTaskPool(milestoneId, refreshHash);
		try {
			// The name takes precedence: if both name and description are set, only the rename
			// runs, and if neither is set nothing changes.
			if(request.getName() != null){
				taskPool.renameMilestone(request.getName());
			}else if(request.getDescription() != null){
				taskPool.updateDescription(request.getDescription());
			}
		} catch (Exception e) {
			// Unlike the other handlers, this one reports a failure back to the caller by copying
			// the exception message into the result.
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}

}
