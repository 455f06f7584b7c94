/*
 * Creates a named milestone in a project through ProjectTaskService, bound to the project id, and
 * returns its lookup form. The class overrides execute directly with no separate public method. A
 * single catch handles every exception, recording the message in the result and logging it.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCreateMilestoneRequestData;
import com.vp.task.model.TWKTaskManagerCreateMilestoneResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import app.task.ProjectTaskService;
import v.AppLog;

public class CreateMilestoneHandler extends TaskRequestHandler {
	public CreateMilestoneHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCreateMilestoneRequestData createMilestoneRequest = (TWKTaskManagerCreateMilestoneRequestData) requestData;
		int projectId = createMilestoneRequest.getProjectId();
		TWKTaskManagerCreateMilestoneResult result = new TWKTaskManagerCreateMilestoneResult();

		ProjectTaskService projectTaskService = new ProjectTaskService(projectId, refreshHash);
		try {
			// The second argument is an explicit null typed as String; the milestone name is the
			// only value taken from the request.
			RequestResult requestResult = projectTaskService.createMilestone(createMilestoneRequest.getName(), (String) null);
			if (requestResult != null) {
				// The reply value is cast to MilestoneLookupDTO and mapped. A null reply leaves
				// the milestone unset and sets no error message.
				result.setMilestone(DtoMapper.toMilestoneLookup((MilestoneLookupDTO) requestResult.getValue()));
			}
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}
}
