/*
 * Remote call that passes a list of task ids, a user id and a flag to
 * MilestoneTaskPool.assignUserStories for the pool of taskId, and returns its Boolean result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class CheckTaskAssignmentTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int[] taskIds;
  final Integer userId;
  final boolean flag;

  CheckTaskAssignmentTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int[] taskIds, Integer userId, boolean flag) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.taskIds = taskIds;
    this.userId = userId;
    this.flag = flag;
  }

  public RequestResult<Boolean> execute() throws Throwable {
    // The pool is built on each call from taskId and the client's refresh hash. taskIds is the
    // caller's own array, held by reference.
    MilestoneTaskPool milestoneTaskPool = new MilestoneTaskPool(taskId, refreshHash);

    return milestoneTaskPool.assignUserStories(taskIds, userId, flag);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
