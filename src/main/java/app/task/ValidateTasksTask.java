/*
 * Remote call that passes an array of task ids, a short type and a user id to
 * MemberTaskService.scheduleTasks, and returns its Boolean result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ValidateTasksTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int[] taskIds;
  final Integer userId;
  final short type;

  /**
   * The constructor takes type before userId, while the fields are declared the other way round.
   * Callers must follow the parameter order.
   */
  ValidateTasksTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int[] taskIds, short type, Integer userId) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.taskIds = taskIds;
    this.type = type;
    this.userId = userId;

  }

  public RequestResult<Boolean> execute() throws Throwable {
    // Here the MemberTaskService is keyed by taskId, whereas CheckUserPermissionTask keys it by
    // user info id. A new service is built on each call.
    MemberTaskService memberTaskService = new MemberTaskService(taskId, refreshHash);

    return memberTaskService.scheduleTasks(taskIds, type, userId);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
