/*
 * Creates a tag by name through TaskManagementService and returns its lookup form. The service is
 * built from the refresh hash alone; no task, project or member id is passed. Any exception has
 * its message recorded in the result and is logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerCreateTagRequestData;
import com.vp.task.model.TWKTaskManagerCreateTagResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import app.task.TaskManagementService;
import v.AppLog;

public class CreateTagHandler extends TaskRequestHandler {
	public CreateTagHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerCreateTagResult createTag(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerCreateTagRequestData createTagRequest = (TWKTaskManagerCreateTagRequestData) requestData;
		TWKTaskManagerCreateTagResult result = new TWKTaskManagerCreateTagResult();

		TaskManagementService taskManagementService = new TaskManagementService(refreshHash);
		try {
			RequestResult requestResult = taskManagementService.createTag(createTagRequest.getName());
			if (requestResult != null) {
				// The reply value is cast to TagLookupDTO and converted. A null reply leaves both
				// the lookup and the error message unset.
				result.setTagLookup(DtoMapper.toTagLookup((TagLookupDTO) requestResult.getValue()));
			}
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage());
			AppLog.ErrorLogger.log(e);
		}
		return result;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return createTag(requestData);
	}
}
