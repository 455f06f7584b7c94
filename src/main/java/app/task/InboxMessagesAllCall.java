/*
 * Resolves the user from the refresh hash through the servlet and returns getAllInboxMessages, an
 * array of InboxMessageDTO in a RequestResult; unlike InboxMessagesCall it takes no index, and
 * call forwards here.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class InboxMessagesAllCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;

    InboxMessagesAllCall(TaskManagerRpcServlet service, ClientRefreshHash hash) {
        this.service = service;
        this.hash = hash;
    }

    public RequestResult<InboxMessageDTO[]> fetchAllInboxMessages() throws Throwable {
        return service.resolveUser(hash).getAllInboxMessages();
    }

    @Override
    public Object call() throws Throwable { return fetchAllInboxMessages(); }
}
