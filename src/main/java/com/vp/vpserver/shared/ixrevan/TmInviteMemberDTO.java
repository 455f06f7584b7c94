package com.vp.vpserver.shared.ixrevan;

/**
 * Members to invite (each "e-mail;name") and the message they get.
 */
public class TmInviteMemberDTO implements java.io.Serializable {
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
