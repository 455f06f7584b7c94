package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

/**
 * Removes one of the resolved user's favourites (the index is its id) and returns the hash.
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
        service.resolveUser(hash).removeFavorite(index);
        return hash;
    }

    @Override
    public Object call() throws Throwable { return fetchField(); }
}
