package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

/**
 * Remote call that sets the due date of a stage (count is the stage id) through
 * TaskService.changeDueDate for taskId. since may be null.
 */
class GetLogsByIdAndTimeTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int count;
  final Long since;

  GetLogsByIdAndTimeTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int count, Long since) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.count = count;
    this.since = since;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);
    return taskService.changeDueDate(count, since);

  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
