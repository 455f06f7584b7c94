/*
 * Carries the int id of the milestone to select and a short sort code, both 0 when unset, beside
 * the inherited refresh hash.
 */
package com.vp.task.model;

public class TWKTaskManagerSelectMilestoneRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	private short sortBy;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public short getSortBy() {
		return sortBy;
	}

	public void setSortBy(short sortBy) {
		this.sortBy = sortBy;
	}
}
