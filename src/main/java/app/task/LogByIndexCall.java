package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Despite the name, this call removes the tag of the given id and returns the resulting logs.
 */
class LogByIndexCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final int index;

    LogByIndexCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash, int index) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.index = index;
    }

    /**
     * index is a primitive int here, so a value must always be supplied, unlike the Integer
     * indexes in sibling calls.
     */
    public RequestResult<LogDTO[]> fetchLogsByIndex() throws Throwable {
        return new TaskService(taskId, hash).removeTag(index);
    }

    @Override
    public Object call() throws Throwable { return fetchLogsByIndex(); }
}
