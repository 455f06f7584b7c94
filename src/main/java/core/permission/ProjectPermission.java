package core.permission;

import java.io.Serializable;

/**
 * What the session's user may do with a project.
 */
public class ProjectPermission implements Serializable {

	private static final long serialVersionUID = 1L;
}
