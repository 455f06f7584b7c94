/*
 * Passes the stored name to createTag on a new TagManager built from the task id and refresh hash
 * and returns the ClientRefreshHash it yields; call forwards to lookupTag for generic callers.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class TagLookupCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;

    TagLookupCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                  String name) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
    }

    public ClientRefreshHash lookupTag() throws Throwable {
        return new TagManager(taskId, hash).createTag(name);
    }

    @Override
    public Object call() throws Throwable { return lookupTag(); }
}
