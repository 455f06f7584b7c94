/*
 * Project entry kept in TSUserGroup's projects and dissociationProjects lists, with an int id, a
 * project name and a commit flag. Setters skip values that isEqual deems unchanged, and otherwise
 * store them and call modified().
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSUserProject extends AbstractWebDevModel {

	private int id;
	private String projectName;

	private boolean commit;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		if (isEqual(this.id, id)) {
			return;
		}
		this.id = id;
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


	public boolean getCommit() {
		return commit;
	}

	public void setCommit(boolean commit) {
		if (isEqual(this.commit, commit)) {
			return;
		}
		this.commit = commit;
		modified();
	}


}
