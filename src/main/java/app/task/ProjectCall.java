/*
 * Checks project access for the hash and task id, then returns getProjectDetail from a new
 * ProjectTaskService as a ProjectDTO in a RequestResult.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class ProjectCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final ClientRefreshHash hash;
    final int taskId;

    ProjectCall(TaskManagerRpcServlet service, ClientRefreshHash hash, int taskId) {
        this.service = service;
        this.hash = hash;
        this.taskId = taskId;
    }

    public RequestResult<ProjectDTO> fetchProject() throws Throwable {
        // Runs before the service is built, so if the check throws, no detail is fetched and the
        // Throwable reaches the caller.
        PermissionChecks.requireProjectAccess(hash, taskId);
        return new ProjectTaskService(taskId, hash).getProjectDetail();
    }

    @Override
    public Object call() throws Throwable { return fetchProject(); }
}
