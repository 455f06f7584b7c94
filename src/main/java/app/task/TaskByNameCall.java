/*
 * Calls addSubTask with a name and a boxed Long on a new TaskService built from the task id and
 * refresh hash, returning a TaskDTO in a RequestResult; call forwards to fetchTaskByName.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskByNameCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;
    /**
     * Boxed, so null can reach addSubTask unchanged.
     */
    final Long version;

    TaskByNameCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                   String name, Long version) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
        this.version = version;
    }

    public RequestResult<TaskDTO> fetchTaskByName() throws Throwable {
        return new TaskService(taskId, hash).addSubTask(name, version);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskByName(); }
}
