/*
 * Fetches the earlier log entries of one task through TaskService.getEarlierLogs and converts each
 * LogDTO with DtoMapper. execute only delegates to listLogs. Exceptions are logged, and the result
 * keeps its logs unset.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKLog;
import com.vp.task.model.TWKTaskManagerListLogsRequestData;
import com.vp.task.model.TWKTaskManagerListLogsResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.task.TaskService;
import v.AppLog.ErrorLogger;

public class ListLogsHandler extends TaskRequestHandler {

    public ListLogsHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        super(refreshHash, sessionKey);
    }

    public TWKTaskManagerListLogsResult listLogs(final TWKTaskManagerRequestData requestData) {
        final TWKTaskManagerListLogsRequestData listLogsRequestData = (TWKTaskManagerListLogsRequestData) requestData;
        final int taskId = listLogsRequestData.getTaskId();

        final TWKTaskManagerListLogsResult result = new TWKTaskManagerListLogsResult();

        // The service is bound to the task id from the request and this handler's current refresh
        // hash.
        final TaskService taskService = new TaskService(taskId, this.refreshHash);
        try {
            final RequestResult getTaskDetailResult = taskService.getEarlierLogs();
            // When the service returns null, logs is left unset, so the client gets no list rather
            // than an empty one.
            if (getTaskDetailResult != null) {
                final LogDTO[] logDtoList = (LogDTO[]) getTaskDetailResult.getValue();
                final List<TWKLog> logList = new ArrayList<TWKLog>();
                // The entries keep the order the service returned them in.
                for (final LogDTO logDto : logDtoList) {
                    logList.add(DtoMapper.toLog(logDto));
                }
                result.setLogs(logList);
            }

        } catch (final PersistentException e) {
            ErrorLogger.log(e);
        } catch (final Exception e) {
            ErrorLogger.log(e);
        }

        return result;

    }

    @Override
    public TWKTaskManagerResult execute(final TWKTaskManagerRequestData requestData) {
        return this.listLogs(requestData);
    }

}
