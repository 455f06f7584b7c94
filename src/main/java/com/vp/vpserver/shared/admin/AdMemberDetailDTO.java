/*
 * Extends AdMemberBasicDTO with detail for one member: an external id, two state flags, a
 * permission object, arrays of project and group entries, a password, and arrays of twId strings
 * listed as removed projects and removed groups.
 */
package com.vp.vpserver.shared.admin;

public class AdMemberDetailDTO extends AdMemberBasicDTO {
	private String googleId;
	private boolean cloudManager;
	private boolean waitingAccept;
	private AdPermissionDTO permission;
	/**
	 * Setters store the array reference they are given, and getters return that same reference.
	 * Changing an element after setProjects therefore changes what this object holds, and the same
	 * is true for groups and both removed-id arrays.
	 */
	private AdAccessProjectDTO[] projects;
	private AdGroupBasicDTO[] groups;
	/**
	 * This object keeps the password and returns it as a plain String.
	 */
	private String password;
	/**
	 * The removed entries are String twIds, whereas AdMembersAndGroupsDTO lists members and groups
	 * by int id.
	 */
	private String[] removedProjectsTwId;
	private String[] removedGroupsTwId;

	public String getGoogleId() {
		return googleId;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public boolean isCloudManager() {
		return cloudManager;
	}

	public void setCloudManager(boolean cloudManager) {
		this.cloudManager = cloudManager;
	}

	public boolean isWaitingAccept() {
		return waitingAccept;
	}

	public void setWaitingAccept(boolean waitingAccept) {
		this.waitingAccept = waitingAccept;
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

	public AdGroupBasicDTO[] getGroups() {
		return groups;
	}

	public void setGroups(AdGroupBasicDTO[] groups) {
		this.groups = groups;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String[] getRemovedProjectsTwId() {
		return removedProjectsTwId;
	}

	public void setRemovedProjectsTwId(String[] removedProjectsTwId) {
		this.removedProjectsTwId = removedProjectsTwId;
	}

	public String[] getRemovedGroupsTwId() {
		return removedGroupsTwId;
	}

	public void setRemovedGroupsTwId(String[] removedGroupsTwId) {
		this.removedGroupsTwId = removedGroupsTwId;
	}
}
