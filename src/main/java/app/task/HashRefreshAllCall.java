/*
 * Calls deleteMilestone with true on a new MilestoneTaskPool for the task id and refresh hash and
 * returns its ClientRefreshHash; call exposes the same result as an Object.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class HashRefreshAllCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    HashRefreshAllCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public ClientRefreshHash refreshAllHashes() throws Throwable {
        return new MilestoneTaskPool(taskId, hash).deleteMilestone(true);
    }

    @Override
    public Object call() throws Throwable { return refreshAllHashes(); }
}
