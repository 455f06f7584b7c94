/*
 * Result of initialization, combining an organisation name, a project id and name, a user id and
 * name, an unread inbox count and five lookup lists: tags, favorites, projects, milestones and
 * members. Scalars are primitives or strings, so unset ints read as 0 and unset strings as null.
 * Each list is kept by reference and stays null until its setter runs.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerInitResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private String orgName;
	/**
	 * An int here, whereas TWKTaskManagerInitRequestData carries the project id as a String.
	 */
	private int projectId;
	private String projectName;
	private int userInfoId;
	private String userName;
	/**
	 * A value of 0 appears both when there are no unread messages and when the setter was never
	 * called.
	 */
	private int inboxUnreadMessageCount;
	/**
	 * The lists are stored as passed, so a caller that changes one after setting it also changes
	 * what this result returns.
	 */
	private List<TWKTagLookup> tags;
	private List<TWKFavoriteLookup> favorites;
	private List<TWKProjectLookup> projects;
	private List<TWKMilestoneLookup> milestones;
	private List<TWKMemberLookup> members;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getInboxUnreadMessageCount() {
		return inboxUnreadMessageCount;
	}

	public void setInboxUnreadMessageCount(int inboxUnreadMessageCount) {
		this.inboxUnreadMessageCount = inboxUnreadMessageCount;
	}

	public List<TWKTagLookup> getTags() {
		return tags;
	}

	public void setTags(List<TWKTagLookup> tags) {
		this.tags = tags;
	}

	public List<TWKFavoriteLookup> getFavorites() {
		return favorites;
	}

	public void setFavorites(List<TWKFavoriteLookup> favorites) {
		this.favorites = favorites;
	}

	public List<TWKProjectLookup> getProjects() {
		return projects;
	}

	public void setProjects(List<TWKProjectLookup> projects) {
		this.projects = projects;
	}

	public List<TWKMilestoneLookup> getMilestones() {
		return milestones;
	}

	public void setMilestones(List<TWKMilestoneLookup> milestones) {
		this.milestones = milestones;
	}

	public List<TWKMemberLookup> getMembers() {
		return members;
	}

	public void setMembers(List<TWKMemberLookup> members) {
		this.members = members;
	}
}
