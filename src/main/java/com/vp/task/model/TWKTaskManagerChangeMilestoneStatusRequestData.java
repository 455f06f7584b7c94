/*
 * Request data with a milestone id and a status as int, while TWKMilestone and TWKMilestoneLookup
 * keep status as a short. Only values from -32768 to 32767 copy across between them without loss.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeMilestoneStatusRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	private int status;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
