/*
 * Remote call that passes a name string to TaskService.changeRoleStatus for one task and returns
 * the LogDTO array it yields.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetTaskLogsByNameTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final String name;

  GetTaskLogsByNameTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          String name) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.name = name;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    // A new TaskService is built per call from taskId and the refresh hash. The name is passed on
    // untouched, so a null passes through too.
    TaskService taskService = new TaskService(taskId, refreshHash);

    return taskService.changeRoleStatus(name);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
