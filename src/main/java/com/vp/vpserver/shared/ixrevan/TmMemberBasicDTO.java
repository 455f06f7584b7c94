/*
 * Carries a member's int userInfoId together with name and email strings. An instance can be built
 * empty and filled by setters, or filled at once by the three-argument constructor.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * A member: id, name and e-mail.
 */
public class TmMemberBasicDTO implements java.io.Serializable {
	private int userInfoId;
	private String name;
	private String email;

	/**
	 * Leaves userInfoId at 0 and both strings null.
	 */
	public TmMemberBasicDTO() {
	}

	public TmMemberBasicDTO(int userInfoId, String name, String email) {
		this.userInfoId = userInfoId;
		this.name = name;
		this.email = email;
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
}
