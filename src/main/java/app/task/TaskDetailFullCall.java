/*
 * Calls createTaskWithEmail on a new MilestoneTaskPool built from the task id and refresh hash and
 * returns the TaskDetailDTO it yields in a RequestResult; call forwards to fetchTaskDetailFull.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class TaskDetailFullCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;
    final String description;
    final String status;
    final String owner;
    /**
     * Kept by reference, not copied.
     */
    final int[] taskIds;
    final Integer index;
    final Long version;

    TaskDetailFullCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                       String name, String description, String status, String owner,
                       int[] taskIds, Integer index, Long version) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
        this.description = description;
        this.status = status;
        this.owner = owner;
        this.taskIds = taskIds;
        this.index = index;
        this.version = version;
    }

    public RequestResult<TaskDetailDTO> fetchTaskDetailFull() throws Throwable {
        // All seven stored values go through in constructor order (name, description, status,
        // owner, ids, index, version), and unlike the sibling createTask calls, no null is filled
        // in here.
        return new MilestoneTaskPool(taskId, hash).createTaskWithEmail(name, description, status, owner,
            taskIds, index, version);
    }

    @Override
    public Object call() throws Throwable { return fetchTaskDetailFull(); }
}
