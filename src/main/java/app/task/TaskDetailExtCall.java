/*
 * Calls createTaskWithPert on a new MilestoneTaskPool built from the task id and refresh hash and
 * returns the TaskDetailDTO it yields in a RequestResult; call forwards to fetchTaskDetailExt.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskDetailExtCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;
    final String description;
    final int[] taskIds;
    final Integer index;
    final Long version;
    final Integer limit;
    final Integer offset;

    TaskDetailExtCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                      String name, String description, int[] taskIds, Integer index,
                      Long version, Integer limit, Integer offset) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
        this.description = description;
        this.taskIds = taskIds;
        this.index = index;
        this.version = version;
        this.limit = limit;
        this.offset = offset;
    }

    public RequestResult<TaskDetailDTO> fetchTaskDetailExt() throws Throwable {
        // There are eleven arguments: name, description, null, ids, index, null, version, limit,
        // offset, null, null; the four nulls are fixed here, and the boxed values may be null as
        // well.
        return new MilestoneTaskPool(taskId, hash).createTaskWithPert(name, description, null,
            taskIds, index, null, version, limit, offset, null, null);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskDetailExt(); }
}
