/*
 * Asks a new TagManager, built from the task id and refresh hash, for getTagDetails with a type
 * and a boxed index, returning a TagDTO in a RequestResult; call forwards to fetchTag.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TagCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final short type;
    /**
     * Boxed, so null can be passed on to getTagDetails unchanged.
     */
    final Integer index;

    TagCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
            short type, Integer index) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.type = type;
        this.index = index;
    }

    public RequestResult<TagDTO> fetchTag() throws Throwable {
        return new TagManager(taskId, hash).getTagDetails(type, index);
    }

    @Override
    public Object call() throws Throwable { return fetchTag(); }
}
