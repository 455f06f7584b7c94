/*
 * Sends an id array to updateTags on a new TaskService for the task id and refresh hash and
 * returns the resulting LogDTO array in a RequestResult.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class LogsByIdsCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    /**
     * Stored by reference, so changes the creator makes to this array before the call runs are
     * what updateTags receives.
     */
    final int[] taskIds;

    LogsByIdsCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash, int[] taskIds) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.taskIds = taskIds;
    }

    public RequestResult<LogDTO[]> fetchLogsByIds() throws Throwable {
        return new TaskService(taskId, hash).updateTags(taskIds);
    }

    @Override
    public Object call() throws Throwable { return fetchLogsByIds(); }
}
