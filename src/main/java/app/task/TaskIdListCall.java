/*
 * Calls deleteTasks with true on a new TaskService for the task id and refresh hash and returns
 * its Integer array in a RequestResult; call forwards to fetchTaskIds for generic callers.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskIdListCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    TaskIdListCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<Integer[]> fetchTaskIds() throws Throwable {
        return new TaskService(taskId, hash).deleteTasks(true);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskIds(); }
}
