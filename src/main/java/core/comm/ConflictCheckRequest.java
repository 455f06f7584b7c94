package core.comm;

import java.io.Serializable;

/**
 * The team-server files a client is about to commit, to check for conflicts.
 */
public class ConflictCheckRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
