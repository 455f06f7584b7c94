/*
 * Remote call that passes a new role value for one task to TaskService.changeRole.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.ChangeRoleResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ChangeRoleTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final short role;

  ChangeRoleTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          short role) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.role = role;
  }

  /**
   * A new TaskService is built from taskId and the refresh hash on each call. The short role is
   * passed on as given, and the RequestResult, with its refresh hash, is returned as is.
   */
  public RequestResult<ChangeRoleResult> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);
    return taskService.changeRole(role);

  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
