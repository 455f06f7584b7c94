package core.dto;

import java.io.Serializable;

/** A request for one revision of a team-server file. */
public class FileRevisionRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String fileId;
	private int revision;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/** The project or branch id under the other name a caller (TeamworkFileServlet) sets it. */
	public void setContainerId(String containerId) {
		this.projectId = containerId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

}
