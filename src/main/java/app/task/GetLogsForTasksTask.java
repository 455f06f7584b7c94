/*
 * Remote call that sends an array of task ids to TaskService.addBucketFiles for one task and
 * returns the LogDTO array it produces.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class GetLogsForTasksTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int[] taskIds;

  GetLogsForTasksTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int[] taskIds) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.taskIds = taskIds;
  }

  public RequestResult<LogDTO[]> execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    // The first argument to addBucketFiles is always null here. Only taskIds is supplied, and it
    // is the caller's array, passed by reference.
    return taskService.addBucketFiles(null, taskIds);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
