/*
 * Pairs a userInfoId with an int role. Both default to 0 and carry no flag recording whether they
 * were set.
 */
package com.vp.vpserver.shared.graphql.input;

public class ScTeamMemberInput implements java.io.Serializable {
	private int userInfoId;
	private int role;

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
}
