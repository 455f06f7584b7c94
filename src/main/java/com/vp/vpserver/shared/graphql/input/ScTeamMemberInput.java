package com.vp.vpserver.shared.graphql.input;

public class ScTeamMemberInput implements java.io.Serializable {
	private int userInfoId;
	private String role;

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
