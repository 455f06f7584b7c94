/*
 * Carries a project id and two arrays, one of ints and one of booleans, as a serializable bean;
 * the setters keep the arrays they are given, without copying them or comparing their lengths.
 */
package core.protocol;

import java.io.Serializable;

/**
 * Users to add to a project as members.
 */
public class AssignMembersRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private int[] userInfoIds;
	private boolean[] updateFlags;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int[] getUserInfoIds() {
		return userInfoIds;
	}

	public void setUserInfoIds(int[] userInfoIds) {
		this.userInfoIds = userInfoIds;
	}

	public boolean[] getUpdateFlags() {
		return updateFlags;
	}

	public void setUpdateFlags(boolean[] updateFlags) {
		this.updateFlags = updateFlags;
	}
}
