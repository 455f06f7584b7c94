/*
 * Calls markAllInboxRead on the user resolved from the refresh hash through the servlet, then
 * returns that same hash object; call forwards to refreshHash.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class HashRefreshCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;

    HashRefreshCall(TaskManagerRpcServlet service, ClientRefreshHash hash) {
        this.service = service;
        this.hash = hash;
    }

    public ClientRefreshHash refreshHash() throws Throwable {
        service.resolveUser(hash).markAllInboxRead();
        return hash;
    }

    @Override
    public Object call() throws Throwable { return refreshHash(); }
}
