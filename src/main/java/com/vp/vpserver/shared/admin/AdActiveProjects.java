/*
 * Serializable pair of arrays, projects and folders. The getters hand back the stored arrays
 * themselves, without copying, so changes to a returned array show in this object.
 */
package com.vp.vpserver.shared.admin;

public class AdActiveProjects implements java.io.Serializable {
	private AdProjectBasicDTO[] projects;
	private AdFolderDTO[] folders;

	public AdProjectBasicDTO[] getProjects() {
		return projects;
	}

	public void setProjects(AdProjectBasicDTO[] projects) {
		this.projects = projects;
	}

	public AdFolderDTO[] getFolders() {
		return folders;
	}

	public void setFolders(AdFolderDTO[] folders) {
		this.folders = folders;
	}
}
