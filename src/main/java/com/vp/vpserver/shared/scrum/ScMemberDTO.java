/*
 * A serializable member record of user info id, name, email and a long modifiedAt, built either
 * through the four-argument constructor or empty and then filled by setters.
 */
package com.vp.vpserver.shared.scrum;

public class ScMemberDTO implements java.io.Serializable {
	private int userInfoId;
	private String name;
	private String email;
	private long modifiedAt;

	public ScMemberDTO(int userInfoId, String name, String email, long modifiedAt) {
		this.userInfoId = userInfoId;
		this.name = name;
		this.email = email;
		this.modifiedAt = modifiedAt;
	}

	/**
	 * Required because the four-argument constructor suppresses the default one; without it new
	 * ScMemberDTO() would not compile.
	 */
	public ScMemberDTO() {
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}
}
