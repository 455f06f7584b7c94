/*
 * Removes an attachment from a task and returns the task log entries that the removal call hands
 * back. The request is read as delete-attachment data to get its task and attachment ids, and
 * TaskService.removeAttachment does the work. Each returned LogDTO is mapped to a TWKLog through
 * DtoMapper, and execute delegates to fetchTaskLogs.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTaskManagerDeleteAttachmentRequestData;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerUpdateTaskResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog;

public class FetchTaskLogHandler extends TaskRequestHandler {
	
	public FetchTaskLogHandler(ClientRefreshHash refreshHash, String lastRefreshDTOKey) {
		super(refreshHash, lastRefreshDTOKey);
	}
	
	public TWKTaskManagerUpdateTaskResult fetchTaskLogs(TWKTaskManagerRequestData requestData) {
		TWKTaskManagerDeleteAttachmentRequestData request = (TWKTaskManagerDeleteAttachmentRequestData) requestData;
		int taskId = request.getTaskId();

		TWKTaskManagerUpdateTaskResult result = new TWKTaskManagerUpdateTaskResult();
		TaskService taskService = new TaskService(taskId, refreshHash);
		try {
			// A null request result or a null log array leaves the result's log unset.
			RequestResult requestResult = taskService.removeAttachment(request.getAttachmentId());
			if(requestResult != null){
				LogDTO[] originalLogs = (LogDTO[])requestResult.getValue();
				if(originalLogs != null){
					// The output array keeps the input length and order, so logs[2] comes from
					// originalLogs[2].
					TWKLog[] logs = new TWKLog[originalLogs.length];
					for(int i=0; i<logs.length; i++){
						logs[i] = DtoMapper.toLog(originalLogs[i]);
					}
					result.setLog(logs);
				}
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.logError(e);
		} catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
		
		return result;
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData) {
		return fetchTaskLogs(requestData);
	}
}
