/*
 * Fetches a preview of a single task and returns it converted for the client. execute only
 * delegates to previewTask, which builds TaskService for the requested task id and calls
 * getTaskPreview.
 */
package app.taskmanager.handler;

import app.task.TaskService;

import com.vp.task.model.TWKTaskManagerPreviewTaskRequestData;
import com.vp.task.model.TWKTaskManagerPreviewTaskResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class PreviewTask extends TaskRequestHandler {

	public PreviewTask( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerPreviewTaskResult previewTask( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerPreviewTaskRequestData data = (TWKTaskManagerPreviewTaskRequestData)requestData;
		int activeTaskId = data.getTaskId();
		
		TWKTaskManagerPreviewTaskResult result = new TWKTaskManagerPreviewTaskResult();
		
		TaskService service = new TaskService( activeTaskId, refreshHash );
		
		// Begin request
		try {
			RequestResult rr = service.getTaskPreview();
			if ( rr != null ) {
				// A null RequestResult skips the mapping and leaves the preview unset. Any
				// exception, including a failed cast, is only logged, so the caller still receives
				// the result object with no error message.
				TaskPreviewDTO dto = (TaskPreviewDTO)rr.getValue();
				result.setTaskPreview( DtoMapper.toTaskPreview( dto ) );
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
		return previewTask( requestData );
	}
}
