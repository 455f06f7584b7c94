/*
 * Remote call that fetches a TaskPreviewDTO for one task through TaskService.getTaskPreview.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskPreviewTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;

  GetTaskPreviewTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
  }

  public RequestResult<TaskPreviewDTO> execute() throws Throwable {
    // The service is created on each call from taskId and the client's refresh hash. No other
    // input is sent.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.getTaskPreview();
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
