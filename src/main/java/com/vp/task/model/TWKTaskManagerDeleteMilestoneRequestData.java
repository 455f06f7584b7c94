/*
 * Request payload identifying one milestone to delete by its int id, which defaults to 0 when
 * unset.
 */
package com.vp.task.model;

public class TWKTaskManagerDeleteMilestoneRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}
}
