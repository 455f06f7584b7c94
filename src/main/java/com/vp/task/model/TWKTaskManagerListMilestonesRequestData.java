/*
 * Request payload naming a project by int id, with includeClosed saying whether closed milestones
 * are wanted; the flag defaults to false.
 */
package com.vp.task.model;

public class TWKTaskManagerListMilestonesRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private boolean includeClosed;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public boolean isIncludeClosed() {
		return includeClosed;
	}

	public void setIncludeClosed(boolean includeClosed) {
		this.includeClosed = includeClosed;
	}
}
