/*
 * Returns the selected TWKMilestone, null until set, beside the base result's error message and
 * refresh hash.
 */
package com.vp.task.model;

public class TWKTaskManagerSelectMilestoneResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKMilestone milestone;

	public TWKMilestone getMilestone() {
		return milestone;
	}

	public void setMilestone(TWKMilestone milestone) {
		this.milestone = milestone;
	}
}
