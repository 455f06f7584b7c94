/*
 * Returns getEarlierLogs from a new TaskService built from the task id and refresh hash, an array
 * of LogDTO in a RequestResult; call hands back the same result for callers that see only
 * RemoteCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class LogListCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    LogListCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<LogDTO[]> fetchLogs() throws Throwable {
        return new TaskService(taskId, hash).getEarlierLogs();
    }

    @Override
    public Object call() throws Throwable { return fetchLogs(); }
}
