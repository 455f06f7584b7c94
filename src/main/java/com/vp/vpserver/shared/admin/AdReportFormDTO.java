/*
 * Supplies the choice lists for a report form as two arrays of key/value entries, one for users
 * and one for projects.
 */
package com.vp.vpserver.shared.admin;

public class AdReportFormDTO implements java.io.Serializable {
	private AdKeyStringValueDTO[] users;
	private AdKeyStringValueDTO[] projects;

	/**
	 * Returns the stored array itself, so changes made to its elements are seen through this
	 * object; the array is null until setUsers is called.
	 */
	public AdKeyStringValueDTO[] getUsers() {
		return users;
	}

	public void setUsers(AdKeyStringValueDTO[] users) {
		this.users = users;
	}

	public AdKeyStringValueDTO[] getProjects() {
		return projects;
	}

	public void setProjects(AdKeyStringValueDTO[] projects) {
		this.projects = projects;
	}
}
