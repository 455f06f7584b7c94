package core.permission;

import java.io.Serializable;

/**
 * What the session's user may do with a project.
 */
public class ProjectPermission implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The project permissions the user holds in the project (names as app.task.ProjectPermission has them); none for a non-member. */
	private String[] permissions;

	public String[] getPermissions() {
		return permissions;
	}

	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}
}
