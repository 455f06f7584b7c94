/*
 * Moves a set of tasks in the task pool of taskId. It first looks up that pool's milestone
 * project, then asks the project's ProjectTaskService to make the change.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ChangeTaskPoolTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final int[] taskIds;
  final Integer userId;

  ChangeTaskPoolTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          int[] taskIds, Integer userId) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.taskIds = taskIds;
    this.userId = userId;
  }

  public RequestResult<ChangeTaskPoolWithSubtasksResult> execute() throws Throwable {
    Integer projectId = service.getMilestoneProjectId(taskId);
    // If taskId has no milestone project, nothing is changed. The reply has projectListRebuilt set
    // to false and carries the client's own refresh hash back.
    if (projectId == null) {
      ChangeTaskPoolWithSubtasksResult result = new ChangeTaskPoolWithSubtasksResult();
      result.setProjectListRebuilt(false);
      return new RequestResult<>(refreshHash, result);
    }
    // This service is keyed by project id, not task id. taskId still goes to changeTaskPool as its
    // second argument, after taskIds.
    ProjectTaskService projectTaskService = new ProjectTaskService(projectId.intValue(),
            refreshHash);

    return projectTaskService.changeTaskPool(taskIds, taskId, userId);
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
