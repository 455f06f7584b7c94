/*
 * Holds two default permission flags, createMember and createProject, read through get-prefixed
 * boolean accessors. Both read false until set.
 */
package com.vp.vpserver.shared.admin;

public class AdDefaultPermissionDTO implements java.io.Serializable {
	private boolean createMember;
	private boolean createProject;

	public boolean getCreateMember() {
		return createMember;
	}

	public void setCreateMember(boolean createMember) {
		this.createMember = createMember;
	}

	public boolean getCreateProject() {
		return createProject;
	}

	public void setCreateProject(boolean createProject) {
		this.createProject = createProject;
	}
}
