/*
 * Holds a project member's name, email and write-permission flag in a serializable bean; the
 * strings start null and the flag starts false.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDProjectMemberDTO implements java.io.Serializable {
	private String name;
	private String email;
	private boolean writePermission;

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

	/**
	 * This boolean is read through getWritePermission, not an is-prefixed getter as in
	 * WDProjectDTO's isUpdatePermission.
	 */
	public boolean getWritePermission() {
		return writePermission;
	}

	public void setWritePermission(boolean writePermission) {
		this.writePermission = writePermission;
	}
}
