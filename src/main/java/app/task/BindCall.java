/*
 * Marks one of the inbox messages of the user resolved from the hash as read, then returns the
 * same hash it was given.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class BindCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    BindCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public ClientRefreshHash bindIndex() throws Throwable {
        // The single index is wrapped in a one-element array, e.g. 5 becomes {5}, because the call
        // takes a batch of indexes.
        service.resolveUser(hash).markMessagesRead(new int[] { index });
        return hash;
    }

    @Override
    public Object call() throws Throwable { return bindIndex(); }
}
