/*
 * Carries one project member as a serializable bean: an email, an int id, a display name, and
 * flags for write permission and for whether the invite was accepted.
 */
package com.vp.vpserver.shared.scrum;

public class ScProjectMemberDTO implements java.io.Serializable {
	private String email;
	private int id;
	private String name;
	private boolean writePermission;
	private boolean acceptedInvite;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isWritePermission() {
		return writePermission;
	}

	/**
	 * Reads the same field as isWritePermission, so a value set once is seen through either
	 * accessor name.
	 */
	public boolean getWritePermission() {
		return writePermission;
	}

	public void setWritePermission(boolean writePermission) {
		this.writePermission = writePermission;
	}

	public boolean isAcceptedInvite() {
		return acceptedInvite;
	}

	public void setAcceptedInvite(boolean acceptedInvite) {
		this.acceptedInvite = acceptedInvite;
	}
}
