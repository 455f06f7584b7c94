/*
 * Calls validateTags with an id array and a boxed index on a new TaskService for the task id and
 * refresh hash, returning a Boolean in a RequestResult; call forwards to checkTasks.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskCheckCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    /**
     * Kept by reference, so changes made to the array before the call runs are seen by
     * validateTags.
     */
    final int[] taskIds;
    final Integer index;

    TaskCheckCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                  int[] taskIds, Integer index) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.taskIds = taskIds;
        this.index = index;
    }

    public RequestResult<Boolean> checkTasks() throws Throwable {
        return new TaskService(taskId, hash).validateTags(taskIds, index);
    }

    @Override
    public Object call() throws Throwable { return checkTasks(); }
}
