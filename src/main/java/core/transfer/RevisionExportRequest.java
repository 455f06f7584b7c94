package core.transfer;

import java.io.Serializable;

/**
 * Which revisions a client exports.
 */
public class RevisionExportRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	// the project (or branch) twId and the project revisions to export
	private String projectId;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	private int[] revisions;

	public int[] getRevisions() {
		return revisions;
	}

	public void setRevisions(int[] revisions) {
		this.revisions = revisions;
	}
}
