/*
 * Wraps a change of a task's assignee as a RemoteCall: call() delegates to execute(), which builds
 * a new TaskService from the task id and refresh hash on each run and passes the role id and
 * assignee id to changeAssignee.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ChangeTaskAssigneeTask implements RemoteCall {

  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int roleId;
  /**
   * Boxed, so it can be null, and it is handed to changeAssignee unchanged.
   */
  final Integer assigneeId;

  ChangeTaskAssigneeTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int roleId, Integer assigneeId) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.roleId = roleId;
    this.assigneeId = assigneeId;
  }

  public RequestResult<ChangeAssigneeResult> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeAssignee(roleId, assigneeId);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
