/*
 * Groups the lookups of one project as arrays: members, non-members, milestones and subtask
 * movements. It implements Serializable, so each element type must also be serializable for
 * writeObject to succeed on it.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskProject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every array setter keeps the reference it is given, and any array can be null when never
	 * set.
	 */
	private TWKMemberLookup[] members;
	private TWKMemberLookup[] nonMembers;
	private TWKMilestoneLookup[] milestones;
	private TWKSubTaskMovement[] subTaskMovements;

	public TWKMemberLookup[] getMembers() {
		return members;
	}

	public void setMembers(TWKMemberLookup[] members) {
		this.members = members;
	}

	public TWKMemberLookup[] getNonMembers() {
		return nonMembers;
	}

	public void setNonMembers(TWKMemberLookup[] nonMembers) {
		this.nonMembers = nonMembers;
	}

	public TWKMilestoneLookup[] getMilestones() {
		return milestones;
	}

	public void setMilestones(TWKMilestoneLookup[] milestones) {
		this.milestones = milestones;
	}

	public TWKSubTaskMovement[] getSubTaskMovements() {
		return subTaskMovements;
	}

	public void setSubTaskMovements(TWKSubTaskMovement[] subTaskMovements) {
		this.subTaskMovements = subTaskMovements;
	}
}
