package core.resolve;

import java.io.File;

import core.project.ProjectDocument;

/**
 * A project referenced by another: its project id and the path of its project file.
 */
public class ProjectReference {
	private final String projectId;
	private final String filePath;

	public ProjectReference(String projectId, String filePath) {
		this.projectId = projectId;
		this.filePath = filePath;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Opens the referenced project file into a new document; null when the file is missing or
	 * cannot be opened. The referring document is not changed.
	 */
	public ProjectDocument resolveProject(ProjectDocument referrer, Object monitor, boolean readOnly) {
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			return null;
		}
		ProjectDocument project = new ProjectDocument();
		return project.open(file, false, monitor) ? project : null;
	}
}
