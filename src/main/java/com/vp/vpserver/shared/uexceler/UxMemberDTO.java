/*
 * Describes a member by user info id, name, email, a long modifiedAt value and a modelId string.
 */
package com.vp.vpserver.shared.uexceler;

public class UxMemberDTO implements java.io.Serializable {
	private int userInfoId;
	private String name;
	private String email;
	/**
	 * Held as a long whose unit the class does not fix; the default is 0.
	 */
	private long modifiedAt;
	private String modelId;

	/**
	 * Fills four of the five fields, and modelId stays null until setModelId is called; the empty
	 * constructor keeps no-argument creation possible.
	 */
	public UxMemberDTO(int userInfoId, String name, String email, long modifiedAt) {
		this.userInfoId = userInfoId;
		this.name = name;
		this.email = email;
		this.modifiedAt = modifiedAt;
	}

	public UxMemberDTO() {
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

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
}
