/*
 * Calls listMilestones with a single boolean on a new ProjectTaskService for the task id and
 * refresh hash, returning an array of MilestoneLookupDTO in a RequestResult; call forwards to
 * fetchMilestoneLookups for generic callers.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MilestoneLookupListCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    /**
     * Passed unchanged as listMilestones' only argument.
     */
    final boolean flag;

    MilestoneLookupListCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                            boolean flag) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.flag = flag;
    }

    public RequestResult<MilestoneLookupDTO[]> fetchMilestoneLookups() throws Throwable {
        return new ProjectTaskService(taskId, hash).listMilestones(flag);
    }

    @Override
    public Object call() throws Throwable { return fetchMilestoneLookups(); }
}
