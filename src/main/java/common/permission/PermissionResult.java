package common.permission;

import app.cyvivel.InvitedMember;
import java.io.Serializable;

/**
 * Whether a project is published and the user's membership of it.
 */
public class PermissionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean published;
	private InvitedMember member;

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public InvitedMember getMember() {
		return member;
	}

	public void setMember(InvitedMember member) {
		this.member = member;
	}
}
