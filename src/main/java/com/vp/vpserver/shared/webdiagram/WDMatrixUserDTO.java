/*
 * Pairs a user id string with a name in a serializable bean; both are null until set.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDMatrixUserDTO implements java.io.Serializable {
	private String userId;
	private String name;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
