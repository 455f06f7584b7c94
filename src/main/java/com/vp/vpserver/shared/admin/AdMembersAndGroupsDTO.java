/*
 * Lists member ids and group ids as int arrays, plus a separate array of AdProjectMemberDTO
 * entries for members from folders. Each array is stored and returned by reference, and any of
 * them may be null.
 */
package com.vp.vpserver.shared.admin;

public class AdMembersAndGroupsDTO implements java.io.Serializable {
	private int[] members;
	private int[] groups;
	private AdProjectMemberDTO[] membersFromFolders;

	public int[] getMembers() {
		return members;
	}

	public void setMembers(int[] members) {
		this.members = members;
	}

	public int[] getGroups() {
		return groups;
	}

	public void setGroups(int[] groups) {
		this.groups = groups;
	}

	public AdProjectMemberDTO[] getMembersFromFolders() {
		return membersFromFolders;
	}

	public void setMembersFromFolders(AdProjectMemberDTO[] membersFromFolders) {
		this.membersFromFolders = membersFromFolders;
	}
}
