/*
 * Remote call that asks TaskService.refreshHashForUser for one task's refresh hash, passing a
 * client-supplied revision.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;

class RefreshHashFetchTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int revision;

  RefreshHashFetchTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int revision) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.revision = revision;
  }

  public ClientRefreshHash execute() throws Throwable {
    TaskService taskService = new TaskService(taskId, refreshHash);

    // The first argument is always true here, and revision is passed as the second.
    // RefreshHashUpdateTask calls the same method with its own flag and the user info id.
    return taskService.refreshHashForUser(true, revision);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
