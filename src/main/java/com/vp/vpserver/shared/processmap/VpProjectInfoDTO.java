/*
 * Holds a project's string id and name plus a hasApprover flag that starts false.
 */
package com.vp.vpserver.shared.processmap;

public class VpProjectInfoDTO implements java.io.Serializable {
	private String projectId;
	private String projectName;
	private boolean hasApprover;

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

	/**
	 * Named isHasApprover because the bean getter for the boolean property hasApprover prefixes it
	 * with is.
	 */
	public boolean isHasApprover() {
		return hasApprover;
	}

	public void setHasApprover(boolean hasApprover) {
		this.hasApprover = hasApprover;
	}
}
