/*
 * Deletes one uploaded file. The generic request is cast to the remove-upload type, a member task
 * service is built for the member named in the request, and the service's boolean outcome is
 * wrapped in a boolean result.
 */
package app.taskmanager.handler;

import app.task.MemberTaskService;
import com.vp.task.model.TWKTaskManagerBooleanResult;
import com.vp.task.model.TWKTaskManagerRemoveUploadFileRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

public class DeleteUploadHandler extends TaskRequestHandler
{

	public DeleteUploadHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		// Nothing here is caught, so a request of another type or a failing delete propagates to
		// the caller.
		TWKTaskManagerRemoveUploadFileRequestData requestObject = (TWKTaskManagerRemoveUploadFileRequestData) request;
		String uploadId = requestObject.getUploadId();
		
		TWKTaskManagerBooleanResult result = new TWKTaskManagerBooleanResult();
		MemberTaskService service = new MemberTaskService(requestObject.getMemberId(), refreshHash);
		
		result.setResult(service.deleteUploadedFile(uploadId).getValue());
		
		return result;
	}
}
