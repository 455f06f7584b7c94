/*
 * Produces the data for a create-project form. call() hands the stored servlet request to
 * ProjectProvisioner.buildCreateProjectRequest and returns the DTO it builds; no project is
 * created here.
 */
package app.task;

import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;

import javax.servlet.http.HttpServletRequest;

import app.org.ProjectProvisioner;

class CreateProjectRequest implements RemoteCall {
	final HttpServletRequest request;
	final TaskManagerRpcServlet owner;

	CreateProjectRequest(TaskManagerRpcServlet owner1,
			HttpServletRequest servletRequest) {
		owner = owner1;
		request = servletRequest;
	}

	public CoRequestCreateProjectDTO loadProjectRequest() throws Throwable {
		CoRequestCreateProjectDTO dto = ProjectProvisioner
				.buildCreateProjectRequest(request);
		return dto;
	}

	@Override
	public Object call() throws Throwable {
		return loadProjectRequest();
	}
}
