/*
 * Remote call that reads one task's attachments through TaskService.getAttachments and returns
 * them as an array together with a refresh hash.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetAttachmentsTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;

  GetAttachmentsTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
  }

  public RequestResult<TaskAttachmentDTO[]> execute() throws Throwable {
    // The TaskService is built on each call from taskId and the client's refresh hash. Nothing
    // beyond the task id is sent.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.getAttachments();
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
