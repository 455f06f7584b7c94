package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Schedules the task of the resolved user's inbox message at the index (flag is the schedule
 * type) and returns a Boolean in a RequestResult.
 */
class FlagCheckCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int index;
    final short flag;

    FlagCheckCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int index, short flag) {
        this.service = service;
        this.hash = hash;
        this.index = index;
        this.flag = flag;
    }

    public RequestResult<Boolean> checkFlag() throws Throwable {
        return service.resolveUser(hash).scheduleMessageTask(index, flag);
    }

    @Override
    public Object call() throws Throwable { return checkFlag(); }
}
