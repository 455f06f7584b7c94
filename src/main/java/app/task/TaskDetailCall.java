/*
 * Calls createTask on a new MilestoneTaskPool built from the task id and refresh hash and returns
 * the TaskDetailDTO it yields in a RequestResult; call forwards to fetchTaskDetail.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskDetailCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;
    final Integer index;
    final Integer count;
    final Long version;

    TaskDetailCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                   String name, Integer index, Integer count, Long version) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
        this.index = index;
        this.count = count;
        this.version = version;
    }

    public RequestResult<TaskDetailDTO> fetchTaskDetail() throws Throwable {
        // The second argument is always null, and the optional index becomes an array: null stays
        // null while 7 becomes {7}; count and version pass through boxed, null included.
        return new MilestoneTaskPool(taskId, hash)
            .createTask(name, null, index == null ? null : new int[] { index.intValue() }, count, version);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskDetail(); }
}
