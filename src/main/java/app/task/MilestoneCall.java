/*
 * Forwards a milestone view request to showMilestone on a new MilestoneTaskPool built from the
 * task id and refresh hash, passing type, index and both flags in that order, and returns its
 * MilestoneDTO in a RequestResult.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class MilestoneCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;
    final short type;
    /**
     * Boxed, so it can be null; it is passed on as is, with no unboxing here.
     */
    final Integer index;
    final boolean flagOne;
    final boolean flagTwo;

    MilestoneCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash,
                  short type, Integer index, boolean flagOne, boolean flagTwo) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
        this.type = type;
        this.index = index;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public RequestResult<MilestoneDTO> fetchMilestone() throws Throwable {
        return new MilestoneTaskPool(taskId, hash).showMilestone(type, index, flagOne, flagTwo);
    }

    @Override
    public Object call() throws Throwable { return fetchMilestone(); }
}
