/*
 * Describes one entry in a SelriTia viewer list: a userId, a display name and email, and viewer
 * and group flags.
 */
package com.vp.vpserver.shared.admin;

public class AdSelriTiaViewerDTO implements java.io.Serializable {
	private int userId;
	private String name;
	private String email;
	/**
	 * The viewer and group flags are independent, and the class accepts all four combinations of
	 * them.
	 */
	private boolean viewer;
	private boolean group;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public boolean isViewer() {
		return viewer;
	}

	public void setViewer(boolean viewer) {
		this.viewer = viewer;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
