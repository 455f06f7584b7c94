/*
 * Request payload listing one project's tasks by int project id and a short sort code, both of
 * which default to 0 when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerListProjectTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private short sortBy;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
	}
}
