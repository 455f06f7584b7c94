/*
 * Remote call that sends a limit, a filter string and a descending flag for one task to
 * TaskService.changeSubject, and returns a LogDTO array.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskLogsTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int limit;
  final String filter;
  final boolean descending;

  GetTaskLogsTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int limit, String filter, boolean descending) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.limit = limit;
    this.filter = filter;
    this.descending = descending;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    // A new TaskService is built per call from taskId and the client's refresh hash. The three
    // arguments go to changeSubject in the order they were stored.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeSubject(limit, filter, descending);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
