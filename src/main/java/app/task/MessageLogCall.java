/*
 * Resolves the user from the refresh hash through the servlet and returns getMessageLogs for the
 * stored index, a MessageLogDTO array in a RequestResult; call forwards to fetchMessageLogs.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MessageLogCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;

    MessageLogCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index) {
        this.service = service;
        this.hash = hash;
        this.index = index;
    }

    public RequestResult<MessageLogDTO[]> fetchMessageLogs() throws Throwable {
        return service.resolveUser(hash).getMessageLogs(index);
    }

    @Override
    public Object call() throws Throwable { return fetchMessageLogs(); }
}
