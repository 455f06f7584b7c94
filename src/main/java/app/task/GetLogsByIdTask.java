/*
 * Declares GetTaskLogsByIdTask, a remote call that passes a timestamp to
 * TaskService.changeStartDate for one task and returns the LogDTO array it yields.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskLogsByIdTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final Long since;

  GetTaskLogsByIdTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          Long since) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.since = since;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    // since is a boxed Long, so a null is forwarded as is. The service is created on each call
    // from taskId and the refresh hash.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeStartDate(since);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
