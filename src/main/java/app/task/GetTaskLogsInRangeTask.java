/*
 * Remote call that sends a pair of Long values for one task to TaskService.changeDates and returns
 * the resulting LogDTO array.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskLogsInRangeTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final Long from;
  final Long to;

  GetTaskLogsInRangeTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          Long from, Long to) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.from = from;
    this.to = to;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    // from and to are boxed, so either can be null when forwarded. They reach changeDates in this
    // order, from then to.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeDates(from, to);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
