/*
 * Creates a project from a client DTO and answers with its details.
 * ProjectProvisioner.createProject builds the project from the DTO and the servlet request. The
 * new project's id then seeds a ProjectTaskService, and call() returns its getProjectDetail
 * result.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;

import javax.servlet.http.HttpServletRequest;

import app.org.ProjectProvisioner;

class ProjectCreateRequest implements RemoteCall {
	final CoCreateProjectDTO dto;
	final HttpServletRequest request;
	final ClientRefreshHash refreshHash;
	final TaskManagerRpcServlet owner;

	ProjectCreateRequest(TaskManagerRpcServlet owner1,
			CoCreateProjectDTO createProjectDTO,
			HttpServletRequest servletRequest, ClientRefreshHash refreshHash) {
		owner = owner1;
		dto = createProjectDTO;
		request = servletRequest;
		this.refreshHash = refreshHash;
	}

	public RequestResult<ProjectDTO> createProject() throws Throwable {
		// The id must come from the project just created, because the detail lookup that follows
		// is keyed by it.
		int projectId = ProjectProvisioner.createProject(dto, request).getProjectId();
		ProjectTaskService manager = new ProjectTaskService(
				projectId, refreshHash);
		return manager.getProjectDetail();
	}

	@Override
	public Object call() throws Throwable {
		return createProject();
	}
}
