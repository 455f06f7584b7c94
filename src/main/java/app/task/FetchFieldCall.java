package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

/**
 * Asks the resolved user for the field at the given index and returns the resulting hash.
 */
class FetchFieldCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    FetchFieldCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public ClientRefreshHash fetchField() throws Throwable {
        return service.resolveUser(hash).fetchField(index);
    }

    @Override
    public Object call() throws Throwable { return fetchField(); }
}
