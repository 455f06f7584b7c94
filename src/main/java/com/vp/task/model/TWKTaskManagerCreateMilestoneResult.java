/*
 * Result carrying the new milestone as a TWKMilestoneLookup; getMilestone returns null if
 * setMilestone was never called.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateMilestoneResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKMilestoneLookup milestone;

	public TWKMilestoneLookup getMilestone() {
		return milestone;
	}

	public void setMilestone(TWKMilestoneLookup milestone) {
		this.milestone = milestone;
	}
}
