package core.transfer;

import java.io.Serializable;

/**
 * Which revisions a client exports.
 */
public class RevisionExportRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
