/*
 * Pairs a project id with an update-permission flag in a serializable bean; the flag is false
 * until set.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDProjectDTO implements java.io.Serializable {
	private int projectId;
	private boolean updatePermission;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public boolean isUpdatePermission() {
		return updatePermission;
	}

	public void setUpdatePermission(boolean updatePermission) {
		this.updatePermission = updatePermission;
	}
}
