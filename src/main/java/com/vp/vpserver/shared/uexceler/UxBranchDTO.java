/*
 * Names a branch by a twId string and a display name, both null until set.
 */
package com.vp.vpserver.shared.uexceler;

public class UxBranchDTO implements java.io.Serializable {
	private String twId;
	private String name;

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
