package core.comm;

import java.io.Serializable;

/**
 * A file of a team-server project named by the desktop client: project, file and revision.
 */
public class DiffRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
