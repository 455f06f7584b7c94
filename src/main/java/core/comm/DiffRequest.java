/*
 * A plain bean of three string properties, each with a getter and a setter, so all three travel in
 * BeanXml's XML form.
 */
package core.comm;

import java.io.Serializable;

/**
 * A file of a team-server project named by the desktop client: project, file and revision.
 */
public class DiffRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private String fileName;

	/**
	 * BeanXml.read makes the instance through this constructor, then sets the properties.
	 */
	public DiffRequest() {
	}

	public DiffRequest(String projectId, String projectName, String fileName) {
		this.projectId = projectId;
		this.projectName = projectName;
		this.fileName = fileName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
