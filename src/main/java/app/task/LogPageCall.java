/*
 * Returns getUnreadLogs from a new TaskService built from the task id and refresh hash, a LogDTO
 * array in a RequestResult; call hands back the same result for callers that see only RemoteCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class LogPageCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    LogPageCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<LogDTO[]> fetchLogsPage() throws Throwable {
        return new TaskService(taskId, hash).getUnreadLogs();
    }

    @Override
    public Object call() throws Throwable { return fetchLogsPage(); }
}
