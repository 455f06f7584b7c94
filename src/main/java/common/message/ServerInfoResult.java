/*
 * Serializable bean that the server fills for a signed-in client: the organization and user names,
 * the summaries of its projects and a diagram count, each held in a getter and setter pair.
 */
package common.message;

import java.io.Serializable;

/**
 * What the server tells a signed-in client about its published projects.
 */
public class ServerInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String organizationName;
	private String userName;
	/**
	 * The array is stored and returned as it was given, so changing its elements later also
	 * changes this result; it is null until set.
	 */
	private ProjectSummary[] projects;
	/**
	 * This is 0 when it was never set.
	 */
	private int diagramCount;

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ProjectSummary[] getProjects() {
		return projects;
	}

	public void setProjects(ProjectSummary[] projects) {
		this.projects = projects;
	}

	public int getDiagramCount() {
		return diagramCount;
	}

	public void setDiagramCount(int diagramCount) {
		this.diagramCount = diagramCount;
	}
}
