/*
 * Carries an array of member strings to invite and a single message text shared by all of them.
 */
package com.vp.vpserver.shared.uexceler;

public class UxInviteMemberDTO implements java.io.Serializable {
	private String[] members;
	private String message;

	public String[] getMembers() {
		return members;
	}

	public void setMembers(String[] members) {
		this.members = members;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
