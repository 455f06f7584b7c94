/*
 * Result carrying a list of TWKMilestoneLookup entries, the same element type that
 * TWKTaskManagerInitResult uses for its milestones list.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerListMilestonesResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKMilestoneLookup> milestones;

	public List<TWKMilestoneLookup> getMilestones() {
		return milestones;
	}

	public void setMilestones(List<TWKMilestoneLookup> milestones) {
		this.milestones = milestones;
	}
}
