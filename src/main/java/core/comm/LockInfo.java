package core.comm;

import java.io.Serializable;

/**
 * Who holds the lock of a project and since when.
 */
public class LockInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
