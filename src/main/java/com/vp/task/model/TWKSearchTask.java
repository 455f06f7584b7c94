/*
 * Extends TWKTask with an int project id and an assignee name string. These sit next to the base
 * task's numeric assignTo id and are not linked to it.
 */
package com.vp.task.model;

public class TWKSearchTask extends TWKTask {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private String assignToName;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getAssignToName() {
		return assignToName;
	}

	public void setAssignToName(String assignToName) {
		this.assignToName = assignToName;
	}
}
