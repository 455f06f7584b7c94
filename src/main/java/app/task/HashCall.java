/*
 * Calls hideSubTasks on a new TaskService built from the task id and refresh hash and returns the
 * ClientRefreshHash it yields; call returns the same result through the RemoteCall interface.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class HashCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    HashCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public ClientRefreshHash fetchHash() throws Throwable {
        return new TaskService(taskId, hash).hideSubTasks();
    }

    @Override
    public Object call() throws Throwable { return fetchHash(); }
}
