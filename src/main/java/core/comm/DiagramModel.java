package core.comm;

import java.io.File;
import java.io.Serializable;

/**
 * Outcome of a check-in: the messages for the client and the project file it gets back.
 */
public class DiagramModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private File projectFile;

	public File getProjectFile() {
		return projectFile;
	}

	public void setProjectFile(File projectFile) {
		this.projectFile = projectFile;
	}

	/** Deletes the copy of the project file sent to the client. */
	public void dispose() {
		if (projectFile != null) {
			projectFile.delete();
			projectFile = null;
		}
	}
}
