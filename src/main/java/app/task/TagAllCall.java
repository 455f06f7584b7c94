/*
 * Calls deleteTag on a new TagManager built from the task id and refresh hash and returns the
 * ClientRefreshHash it gives back; call forwards to fetchAllTags for generic callers.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class TagAllCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    TagAllCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public ClientRefreshHash fetchAllTags() throws Throwable {
        return new TagManager(taskId, hash).deleteTag();
    }

    @Override
    public Object call() throws Throwable { return fetchAllTags(); }
}
