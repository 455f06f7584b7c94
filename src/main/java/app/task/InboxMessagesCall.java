/*
 * Resolves the user from the refresh hash through the servlet and returns that user's
 * getInboxMessages for the stored index, an InboxMessageDTO array in a RequestResult; call
 * forwards to fetchInboxMessages for callers that see only RemoteCall.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class InboxMessagesCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    InboxMessagesCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public RequestResult<InboxMessageDTO[]> fetchInboxMessages() throws Throwable {
        return service.resolveUser(hash).getInboxMessages(index);
    }

    @Override
    public Object call() throws Throwable { return fetchInboxMessages(); }
}
