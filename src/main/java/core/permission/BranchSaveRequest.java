package core.permission;

import shared.data.UserInfo;

/** A user's membership of a project being saved: the user and the project actions granted. */
public class BranchSaveRequest extends PermissionGroup {

	private static final long serialVersionUID = 1L;

	private UserInfo user;
	private String twId;

	public BranchSaveRequest() {
	}

	public BranchSaveRequest(UserInfo user) {
		this.user = user;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	/** The member's TwId. */
	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public void setOwnerTwId(String twId) {
		setTwId(twId);
	}

	public void setMemberTwId(String twId) {
		setTwId(twId);
	}

	public void setUserTwId(String twId) {
		setTwId(twId);
	}
}
