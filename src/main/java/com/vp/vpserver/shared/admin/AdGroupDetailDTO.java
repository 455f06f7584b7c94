/*
 * Full editable view of one group: identity, the two default settings, the member list, a
 * permission object, accessible projects, and an id array of removed members. Each field is set
 * and read independently.
 */
package com.vp.vpserver.shared.admin;

public class AdGroupDetailDTO implements java.io.Serializable {
	/**
	 * Holds plain int ids rather than AdMemberBasicDTO entries. An id may also appear in members,
	 * since neither setter checks the other.
	 */
	private int[] removedMembersId;
	private int id;
	private String twId;
	private String name;
	private boolean defaultForNewUser;
	private short defaultForNewProject;
	private AdMemberBasicDTO[] members;
	/**
	 * A single AdPermissionDTO, not an array. It is null until set.
	 */
	private AdPermissionDTO permission;
	private AdAccessProjectDTO[] projects;

	public int[] getRemovedMembersId() {
		return removedMembersId;
	}

	public void setRemovedMembersId(int[] removedMembersId) {
		this.removedMembersId = removedMembersId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultForNewUser() {
		return defaultForNewUser;
	}

	public void setDefaultForNewUser(boolean defaultForNewUser) {
		this.defaultForNewUser = defaultForNewUser;
	}

	public short getDefaultForNewProject() {
		return defaultForNewProject;
	}

	public void setDefaultForNewProject(short defaultForNewProject) {
		this.defaultForNewProject = defaultForNewProject;
	}

	public AdMemberBasicDTO[] getMembers() {
		return members;
	}

	public void setMembers(AdMemberBasicDTO[] members) {
		this.members = members;
	}

	public AdPermissionDTO getPermission() {
		return permission;
	}

	public void setPermission(AdPermissionDTO permission) {
		this.permission = permission;
	}

	public AdAccessProjectDTO[] getProjects() {
		return projects;
	}

	public void setProjects(AdAccessProjectDTO[] projects) {
		this.projects = projects;
	}
}
