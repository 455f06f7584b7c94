/*
 * Returns getSubTasks from a new TaskService built from the task id and refresh hash, an array of
 * TaskDTO in a RequestResult; call hands back the same result for callers that see only
 * RemoteCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskListCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    TaskListCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<TaskDTO[]> fetchTasks() throws Throwable {
        return new TaskService(taskId, hash).getSubTasks();
    }

    @Override
    public Object call() throws Throwable { return fetchTasks(); }
}
