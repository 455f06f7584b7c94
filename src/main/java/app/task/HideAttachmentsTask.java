/*
 * Wraps hiding a task's attachments as a RemoteCall: call() delegates to execute(), which builds a
 * new TaskService on each run and returns the ClientRefreshHash from hideAttachments.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class HideAttachmentsTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;

  HideAttachmentsTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
  }

  public ClientRefreshHash execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.hideAttachments();
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
