/*
 * Marks one of the inbox messages of the user resolved from the hash as unread and returns the
 * same hash; it mirrors BindCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class UnbindCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    UnbindCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public ClientRefreshHash unbindIndex() throws Throwable {
        // The single index becomes a one-element array, e.g. 5 becomes {5}, because the call takes
        // a batch of indexes.
        service.resolveUser(hash).markMessagesUnread(new int[] { index });
        return hash;
    }

    @Override
    public Object call() throws Throwable { return unbindIndex(); }
}
