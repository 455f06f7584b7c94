/*
 * Passes the stored string to updateDescription on a new TagManager built from the task id and
 * refresh hash and returns the ClientRefreshHash it yields; call forwards to fetchTagByName.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class TagByNameCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;

    TagByNameCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                  String name) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
    }

    public ClientRefreshHash fetchTagByName() throws Throwable {
        return new TagManager(taskId, hash).updateDescription(name);
    }

    @Override
    public Object call() throws Throwable { return fetchTagByName(); }
}
