package com.vp.vpserver.shared.ixrevan;

/**
 * One role of a task (its type) and the member who holds it.
 */
public class TmTaskRoleDTO implements java.io.Serializable {
	private short role;
	private int userInfoId;
	private String memberName;

	public short getRole() {
		return role;
	}

	public void setRole(short role) {
		this.role = role;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
