package core.protocol;

import java.io.Serializable;

/**
 * A revert of team-server files to a revision.
 */
public class RevertRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
