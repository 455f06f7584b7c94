/*
 * Project entry listed under a TSViewer, carrying a String twId rather than an int id, a project
 * name and a branch flag. Setters store a value and call modified() only when isEqual reports that
 * it differs from the current one.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSViewerProject extends AbstractWebDevModel {

	private String twId;
	private String projectName;

	private boolean branch;


	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		if (isEqual(this.twId, twId)) {
			return;
		}
		this.twId = twId;
		modified();
	}


	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		if (isEqual(this.projectName, projectName)) {
			return;
		}
		this.projectName = projectName;
		modified();
	}


	public boolean getBranch() {
		return branch;
	}

	public void setBranch(boolean branch) {
		if (isEqual(this.branch, branch)) {
			return;
		}
		this.branch = branch;
		modified();
	}


}
