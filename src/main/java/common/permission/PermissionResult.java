package common.permission;

import java.io.Serializable;

/**
 * Whether a project is published and the user's membership of it.
 */
public class PermissionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean published;
	private boolean member;

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isMember() {
		return member;
	}

	public void setMember(boolean member) {
		this.member = member;
	}
}
