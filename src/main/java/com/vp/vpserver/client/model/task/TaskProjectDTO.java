/*
 * Bundles project-wide lookup arrays: members, non-members, milestones and sub-task movements.
 * Each array is stored and returned as given, with no copy, so a caller that keeps a reference can
 * change what this object exposes. Any of the arrays stays null until its setter runs.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskProjectDTO implements Serializable {

	private MemberLookupDTO[] _members;
	private MilestoneLookupDTO[] _milestones;
	private MemberLookupDTO[] _nonMembers;
	private SubTaskMovementDTO[] _subTaskMovements;
	
	public MemberLookupDTO[] getMembers() {
		return _members;
	}
	public void setMembers(MemberLookupDTO[] members) {
		this._members = members;
	}
	public MilestoneLookupDTO[] getMilestones() {
		return _milestones;
	}
	public void setMilestones(MilestoneLookupDTO[] milestones) {
		this._milestones = milestones;
	}
	public MemberLookupDTO[] getNonMembers() {
		return _nonMembers;
	}
	public void setNonMembers(MemberLookupDTO[] nonMembers) {
		this._nonMembers = nonMembers;
	}
	public SubTaskMovementDTO[] getSubTaskMovements() {
		return _subTaskMovements;
	}
	public void setSubTaskMovements(SubTaskMovementDTO[] subTaskMovements) {
		this._subTaskMovements = subTaskMovements;
	}
	
}
