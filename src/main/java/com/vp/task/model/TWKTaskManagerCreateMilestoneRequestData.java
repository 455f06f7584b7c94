/*
 * Request payload for creating a milestone: the project's int id, 0 when unset, and the milestone
 * name, null when never set.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateMilestoneRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private String name;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
