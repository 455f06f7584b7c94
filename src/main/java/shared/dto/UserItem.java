/*
 * Holds a project user's id, name, e-mail and whether they may update, all set and read without
 * checks.
 */
package shared.dto;

import java.io.Serializable;

/**
 * A user of a project, for the JSON loaders.
 */
public class UserItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userInfoId;
	private String name;
	private String email;
	/**
	 * Stays false until setUpdateAllowed(true) is called.
	 */
	private boolean updateAllowed;

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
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

	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	public void setUpdateAllowed(boolean updateAllowed) {
		this.updateAllowed = updateAllowed;
	}
}
