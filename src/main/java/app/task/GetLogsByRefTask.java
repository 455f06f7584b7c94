/*
 * Remote call that forwards a log id to TaskService.changeVerifyBy for one task and returns the
 * resulting LogDTO array.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetLogsByRefTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final Integer logId;

  GetLogsByRefTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          Integer logId) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.logId = logId;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    // logId is boxed and may be null when forwarded. A new TaskService is built per call from
    // taskId and the client's refresh hash.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeVerifyBy(logId);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
