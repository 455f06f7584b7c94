/*
 * Adds a tag to one task for a client request: the constructor captures the task id, refresh hash
 * and tag, and addTag builds a new TaskService from the id and hash and hands it the tag.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.AddTaskTagResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class AddTagCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String tag;

    AddTagCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
               String tag) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.tag = tag;
    }

    public RequestResult<AddTaskTagResult> addTag() throws Throwable {
        return new TaskService(taskId, hash).addTag(tag);
    }

    /**
     * Gives callers that hold only a RemoteCall the same result as addTag, typed as Object.
     */
    @Override
    public Object call() throws Throwable { return addTag(); }
}
