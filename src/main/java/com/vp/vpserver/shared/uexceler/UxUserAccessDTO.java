/*
 * Pairs a UxUserDTO with a boolean commit flag; isCommit() and getCommit() both return that same
 * field, which defaults to false with the empty constructor.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserAccessDTO implements java.io.Serializable {
	private UxUserDTO user;
	private boolean commit;

	public UxUserAccessDTO(UxUserDTO user, boolean commit) {
		this.user = user;
		this.commit = commit;
	}

	public UxUserAccessDTO() {
	}

	public UxUserDTO getUser() {
		return user;
	}

	public void setUser(UxUserDTO user) {
		this.user = user;
	}

	public boolean isCommit() {
		return commit;
	}

	public boolean getCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}
}
