/*
 * Combines a project's details and one milestone view into a single ProjectMilestoneDTO. It maps
 * taskId to its milestone project, checks access to that project, loads the project, and then
 * loads the milestone through a MilestoneTaskPool. The refresh hash from each step is passed into
 * the next step.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.ProjectMilestoneDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ProjectMilestoneTask implements RemoteCall {
  final TaskManagerRpcServlet service;
  final ClientRefreshHash refreshHash;
  final int taskId;
  final short type;
  final Integer parentId;
  final boolean withDetails;

  ProjectMilestoneTask(TaskManagerRpcServlet service, int taskId, ClientRefreshHash refreshHash,
          short type, Integer parentId, boolean withDetails) {
    this.service = service;
    this.taskId = taskId;
    this.refreshHash = refreshHash;
    this.type = type;
    this.parentId = parentId;
    this.withDetails = withDetails;
  }

  public RequestResult<ProjectMilestoneDTO> execute() throws Throwable {
    int projectId;
    Integer projectId0 = service.getMilestoneProjectId(taskId);
    // If taskId has no milestone project, the call ends with a TaskManagementException carrying
    // code 2. This happens before any access check or data read.
    if (projectId0 == null)
      throw new TaskManagementException("Task pool does not exists", (short) 2);
    else {
      projectId = projectId0.intValue();
      // Access to the resolved project is checked before either service is built.
      PermissionChecks.requireProjectAccess(refreshHash, projectId);
    }

    ProjectTaskService projectTaskService = new ProjectTaskService(projectId, refreshHash);

    RequestResult<ProjectDTO> projectResult = projectTaskService.getProjectDetail();
    // The pool is built from the refresh hash returned by getProjectDetail, not the incoming one,
    // so the milestone step starts from the first step's hash.
    MilestoneTaskPool milestoneTaskPool = new MilestoneTaskPool(taskId, projectResult
            .getRefreshHash());

    RequestResult<MilestoneDTO> milestoneResult = milestoneTaskPool.showMilestone(type, parentId,
            true, withDetails);

    RequestResult<ProjectMilestoneDTO> result = new RequestResult<>();
    ProjectMilestoneDTO dto = new ProjectMilestoneDTO();

    dto.setProject(projectResult.getValue());
    dto.setMilestone(milestoneResult.getValue());
    // The reply carries the milestone step's hash, the last one in the chain. For example, if the
    // incoming hash is h0, the project step returns h1 and the milestone step returns h2, the
    // client gets h2.
    result.setRefreshHash(milestoneResult.getRefreshHash());
    result.setValue(dto);

    return result;
  }

  @Override
  public Object call() throws Throwable {
    return execute();
  }
}
