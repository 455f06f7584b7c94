/*
 * Runs saveDraft with the stored key on a new TaskService built from the task id and refresh hash,
 * and returns the ClientRefreshHash that saveDraft gives back; call forwards to that method.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class HashByKeyCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String key;

    HashByKeyCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                  String key) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.key = key;
    }

    public ClientRefreshHash fetchHashByKey() throws Throwable {
        return new TaskService(taskId, hash).saveDraft(key);
    }

    @Override
    public Object call() throws Throwable { return fetchHashByKey(); }
}
