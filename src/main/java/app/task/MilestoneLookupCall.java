/*
 * Calls createMilestone with a name and a key on a new ProjectTaskService built from the task id
 * and refresh hash, returning a MilestoneLookupDTO in a RequestResult; call forwards to
 * fetchMilestoneLookup.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MilestoneLookupCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final String name;
    final String key;

    MilestoneLookupCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                        String name, String key) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.name = name;
        this.key = key;
    }

    public RequestResult<MilestoneLookupDTO> fetchMilestoneLookup() throws Throwable {
        // The name goes first and the key second, matching the constructor's order.
        return new ProjectTaskService(taskId, hash).createMilestone(name, key);
    }

    @Override
    public Object call() throws Throwable { return fetchMilestoneLookup(); }
}
