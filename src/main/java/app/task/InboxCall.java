/*
 * Resolves the user behind the refresh hash through the servlet and returns that user's getInbox
 * result, an InboxDTO in a RequestResult; call forwards to fetchInbox for callers that see only
 * RemoteCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class InboxCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;

    InboxCall(TaskManagerRpcServlet service, ClientRefreshHash hash) {
        this.service = service;
        this.hash = hash;
    }

    public RequestResult<InboxDTO> fetchInbox() throws Throwable {
        return service.resolveUser(hash).getInbox();
    }

    @Override
    public Object call() throws Throwable { return fetchInbox(); }
}
