/*
 * Result carrying a list of TWKMemberLookup entries; the setter stores the caller's list itself,
 * so later edits show through.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerListAllMembersResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKMemberLookup> members;

	public List<TWKMemberLookup> getMembers() {
		return members;
	}

	public void setMembers(List<TWKMemberLookup> members) {
		this.members = members;
	}
}
