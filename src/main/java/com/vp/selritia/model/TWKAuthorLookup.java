/*
 * Serializable record of an author as looked up: id, name, email, modification time and three
 * flags, each filled by its own setter.
 */
package com.vp.selritia.model;

public class TWKAuthorLookup implements java.io.Serializable {

	private int id;
	private String name;
	private String email;
	private long modifiedAt;
	/**
	 * The flags are independent booleans, and nothing here ties one to another.
	 */
	private boolean accepted;
	private boolean viewer;
	private boolean active;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public void setViewer(boolean viewer) {
		this.viewer = viewer;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
