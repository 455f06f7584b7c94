/*
 * Attaches one previously uploaded file to a task and returns the resulting activity logs in a
 * TWKTaskManagerUpdateTaskResult. The request's optional diagram bounds are unpacked into four
 * nullable coordinates. These go to TaskService.addAttachments together with the project, diagram,
 * state and file ids. On failure the exception message is copied into the result's error field as
 * well as logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTaskManagerAttachUploadedFileRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerUpdateTaskResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.awt.Rectangle;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class AttachUploadedFileHandler extends TaskRequestHandler {
	public AttachUploadedFileHandler(ClientRefreshHash refreshHash, String sessionKey) {
		super(refreshHash, sessionKey);
	}

	public TWKTaskManagerUpdateTaskResult attachUploadedFile(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerAttachUploadedFileRequestData attachUploadedFileRequest = (TWKTaskManagerAttachUploadedFileRequestData) requestData;
		int taskId = attachUploadedFileRequest.getTaskId();
		TWKTaskManagerUpdateTaskResult result = new TWKTaskManagerUpdateTaskResult();

		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// The four boxed values stay null together when no bounds are given. For bounds (10,
			// 20, 300, 200) the service receives x=10, y=20, w=300, h=200.
			Integer x = null;
			Integer y = null;
			Integer w = null;
			Integer h = null;
			Rectangle diagramBounds = attachUploadedFileRequest.getDiagramBounds();
			if (diagramBounds != null) {
				x = Integer.valueOf(diagramBounds.x);
				y = Integer.valueOf(diagramBounds.y);
				w = Integer.valueOf(diagramBounds.width);
				h = Integer.valueOf(diagramBounds.height);
			}
			// The name, MIME type and upload id are each wrapped in a one-element array, so the
			// service gets parallel arrays describing a single file. The first argument is passed
			// as null.
			RequestResult requestResult = taskService.addAttachments(null, 
					new String[] { attachUploadedFileRequest.getAttachmentName() }, 
					new String[] { attachUploadedFileRequest.getAttachmentMime() }, 
					new String[] { attachUploadedFileRequest.getAttachmentUploadId() }, 
					attachUploadedFileRequest.getProjectId(), 
					attachUploadedFileRequest.getDiagramId(), 
					attachUploadedFileRequest.getStateId(), x, y, w, h, attachUploadedFileRequest.getTwFileId());
			if (requestResult != null) {
				// For this call the reply value is read directly as the log array, not as a
				// wrapper object holding it.
				LogDTO[] logs = (LogDTO[]) requestResult.getValue();
				if (logs != null) {
					TWKLog[] twkLogs = new TWKLog[logs.length];
					for (int i = 0; i < twkLogs.length; i++) {
						twkLogs[i] = DtoMapper.toLog(logs[i]);
					}
					result.setLog(twkLogs);
				}
			}
		} catch (PersistentException e) {
			// Both catch blocks record the message before logging, so the caller can tell a failed
			// attach from a null reply, which leaves both logs and error unset.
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
		return attachUploadedFile(requestData);
	}
}
