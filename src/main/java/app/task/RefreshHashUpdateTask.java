/*
 * Remote call that asks TaskService.refreshHashForUser for one task's refresh hash, with a
 * caller-chosen force flag.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class RefreshHashUpdateTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final boolean forceRefresh;

  RefreshHashUpdateTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          boolean forceRefresh) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.forceRefresh = forceRefresh;
  }

  public ClientRefreshHash execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    // The second argument is the user info id taken from the incoming refresh hash, so refreshHash
    // must not be null. The returned ClientRefreshHash is sent back unwrapped.
    return taskService.refreshHashForUser(forceRefresh, refreshHash.getUserInfoId());
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
