package core.comm;

import java.io.Serializable;

/**
 * The synchronisation patterns a client confirms.
 */
public class SyncPattern implements Serializable {

	private static final long serialVersionUID = 1L;
}
