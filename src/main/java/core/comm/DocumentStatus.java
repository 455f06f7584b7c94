package core.comm;

import java.io.Serializable;

/**
 * Whether the client's copy of a project is up to date with the server's.
 */
public class DocumentStatus implements Serializable {

	private static final long serialVersionUID = 1L;
}
