/*
 * Returns getTaskDetail from a new TaskService built from the task id and refresh hash, a
 * TaskDetailDTO in a RequestResult; unlike TaskDetailByIdCall, no user is resolved through the
 * servlet, and call forwards here.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskDetailCurrentCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    TaskDetailCurrentCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<TaskDetailDTO> fetchCurrentTaskDetail() throws Throwable {
        return new TaskService(taskId, hash).getTaskDetail();
    }

    @Override
    public Object call() throws Throwable { return fetchCurrentTaskDetail(); }
}
