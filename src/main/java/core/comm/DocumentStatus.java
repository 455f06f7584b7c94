package core.comm;

import java.io.Serializable;

/**
 * Whether the client's copy of a project is up to date with the server's.
 */
public class DocumentStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	// the server's latest project version and latest project-file (vpp) revision, which the client compares its copy with
	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	private int revision;

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}
}
