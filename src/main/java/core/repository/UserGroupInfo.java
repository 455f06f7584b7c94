/*
 * Serializable bean for a user group that holds a TwId, a name and the permission new projects get
 * by default.
 */
package core.repository;

import java.io.Serializable;

/** A user group as the desktop protocol carries it. */
public class UserGroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String twId;
	private String name;
	private int defaultNewProjectPermission;

	/** The group's TwId. */
	public String getId() {
		// getId and getTwId read the same field, so setTwId changes what both return.
		return twId;
	}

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

	public int getDefaultNewProjectPermission() {
		return defaultNewProjectPermission;
	}

	public void setDefaultNewProjectPermission(int permission) {
		this.defaultNewProjectPermission = permission;
	}

	/**
	 * Writes through setDefaultNewProjectPermission, so both setters change the same field.
	 */
	public void setDefaultPermission(int permission) {
		setDefaultNewProjectPermission(permission);
	}
}
