/*
 * Holds a sprint team member's role, sprintTeamId and userInfoId. Only role records, through
 * roleSet, whether its setter was called, because an int role of 0 otherwise looks the same as an
 * unset one.
 */
package com.vp.vpserver.shared.graphql.input;

public class ScSprintTeamMemberInput implements java.io.Serializable {
	private int role;
	private int sprintTeamId;
	private int userInfoId;
	private boolean roleSet;

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
		this.roleSet = true;
	}

	public int getSprintTeamId() {
		return sprintTeamId;
	}

	public void setSprintTeamId(int sprintTeamId) {
		this.sprintTeamId = sprintTeamId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public boolean isRoleSet() {
		return roleSet;
	}
}
