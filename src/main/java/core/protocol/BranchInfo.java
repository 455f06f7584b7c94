package core.protocol;

import java.io.Serializable;

/**
 * The branches of a project.
 */
public class BranchInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
