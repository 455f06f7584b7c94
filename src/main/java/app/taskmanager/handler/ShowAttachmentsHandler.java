/*
 * Lists one task's attachments, converting each TaskAttachmentDTO to a TWKTaskAttachment in an
 * array of the same size. Exceptions are logged and swallowed, which leaves the attachments unset.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskAttachment;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerShowAttachmentsRequestData;
import com.vp.task.model.TWKTaskManagerShowAttachmentsResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class ShowAttachmentsHandler extends TaskRequestHandler
{

	public ShowAttachmentsHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerShowAttachmentsRequestData req = (TWKTaskManagerShowAttachmentsRequestData) request;
		int taskId = req.getTaskId();
		TWKTaskManagerShowAttachmentsResult result = new TWKTaskManagerShowAttachmentsResult();

		TaskService taskService = new TaskService(taskId, refreshHash);
		
		try
		{
			RequestResult response = taskService.getAttachments();
			
			// A null response leaves taskAttachments unset, which callers see as no data rather
			// than as an empty array.
			if(response != null)
			{
				TaskAttachmentDTO[] taskAttachmentDTOs = (TaskAttachmentDTO[]) response.getValue();
				// The output array matches the input in length and index, so attachment i fills
				// slot i. An empty DTO array gives an empty, non-null result.
				TWKTaskAttachment[] taskAttachments = new TWKTaskAttachment[taskAttachmentDTOs.length];
				for(int i=0; i<taskAttachments.length; i++)
					taskAttachments[i] = DtoMapper.toTaskAttachment(taskAttachmentDTOs[i]);
				result.setTaskAttachments(taskAttachments);
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}

		return result;
	}
}
