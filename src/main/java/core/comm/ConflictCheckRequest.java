package core.comm;

import java.io.Serializable;

/**
 * The team-server files a client is about to commit, to check for conflicts.
 */
public class ConflictCheckRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The project or branch (its twId) the files are committed to. */
	private String projectId;
	/** The files with their local actions and the revision each is based on. */
	private core.files.TWFile[] files;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public core.files.TWFile[] getFiles() {
		return files;
	}

	public void setFiles(core.files.TWFile[] files) {
		this.files = files;
	}
}
