/*
 * Calls changeView with a type, a boxed index and a flag on a new TagManager built from the task
 * id and refresh hash, returning a SimpleListResult of TagTaskDTO inside a RequestResult; call
 * forwards to fetchTagTasks.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;

class TagTaskListCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final short type;
    final Integer index;
    final boolean flag;

    TagTaskListCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                    short type, Integer index, boolean flag) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.type = type;
        this.index = index;
        this.flag = flag;
    }

    public RequestResult<SimpleListResult<TagTaskDTO>> fetchTagTasks() throws Throwable {
        // The argument order matches the constructor's: type, then index, then flag.
        return new TagManager(taskId, hash).changeView(type, index, flag);
    }

    @Override
    public Object call() throws Throwable { return fetchTagTasks(); }
}
