/*
 * Remote call that passes a user id to TaskService.updateRemindBefore for one task and returns the
 * Boolean result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;

class CheckTaskFlagTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final Integer userId;

  CheckTaskFlagTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          Integer userId) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.userId = userId;
  }

  public RequestResult<Boolean> execute() throws Throwable {
    // userId is boxed, so a null can reach updateRemindBefore. A new TaskService is created on
    // each call.
    TaskService taskService = new TaskService(taskId, refreshHash);
    return taskService.updateRemindBefore(userId);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
