/*
 * Serializable record of one client id, one int user id and fifteen long hash values, each named
 * after an area of task data such as tags, projects, milestones, inbox, task logs, subtasks,
 * attachments and members. It computes nothing. Every field has a plain getter and setter with no
 * checks, so a new instance has a null clientId and zero everywhere else until a caller fills it.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKClientRefreshHash implements Serializable {
	/**
	 * Declared outright so serialization does not derive the id from the class shape. Adding or
	 * removing a field keeps the id, and when a stream is read, fields it lacks keep their default
	 * values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only reference-typed field, so it is the only one that can be null; it stays null until
	 * setClientId is called.
	 */
	private String clientId;
	/**
	 * Primitive int, so an unset user id reads as 0, not null.
	 */
	private int userInfoId;
	/**
	 * All fifteen hash fields are primitive long, so an unset one reads 0L and looks the same as a
	 * hash that really is 0. Pairs like tagHash and tagsHash are separate fields, and setting one
	 * never touches the other.
	 */
	private long tagHash;
	private long tagsHash;
	private long tagTasksHash;
	private long milestoneTasksHash;
	private long projectsHash;
	private long projectTasksHash;
	private long milestoneHash;
	private long milestonesHash;
	private long myTasksHash;
	private long inboxHash;
	private long taskHash;
	private long taskLogsHash;
	private long subTasksHash;
	private long taskAttachmentsHash;
	private long membersHash;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public long getTagHash() {
		return tagHash;
	}

	public void setTagHash(long tagHash) {
		this.tagHash = tagHash;
	}

	public long getTagsHash() {
		return tagsHash;
	}

	public void setTagsHash(long tagsHash) {
		this.tagsHash = tagsHash;
	}

	public long getTagTasksHash() {
		return tagTasksHash;
	}

	public void setTagTasksHash(long tagTasksHash) {
		this.tagTasksHash = tagTasksHash;
	}

	public long getMilestoneTasksHash() {
		return milestoneTasksHash;
	}

	public void setMilestoneTasksHash(long milestoneTasksHash) {
		this.milestoneTasksHash = milestoneTasksHash;
	}

	public long getProjectsHash() {
		return projectsHash;
	}

	public void setProjectsHash(long projectsHash) {
		this.projectsHash = projectsHash;
	}

	public long getProjectTasksHash() {
		return projectTasksHash;
	}

	public void setProjectTasksHash(long projectTasksHash) {
		this.projectTasksHash = projectTasksHash;
	}

	public long getMilestoneHash() {
		return milestoneHash;
	}

	public void setMilestoneHash(long milestoneHash) {
		this.milestoneHash = milestoneHash;
	}

	public long getMilestonesHash() {
		return milestonesHash;
	}

	public void setMilestonesHash(long milestonesHash) {
		this.milestonesHash = milestonesHash;
	}

	public long getMyTasksHash() {
		return myTasksHash;
	}

	public void setMyTasksHash(long myTasksHash) {
		this.myTasksHash = myTasksHash;
	}

	public long getInboxHash() {
		return inboxHash;
	}

	public void setInboxHash(long inboxHash) {
		this.inboxHash = inboxHash;
	}

	public long getTaskHash() {
		return taskHash;
	}

	public void setTaskHash(long taskHash) {
		this.taskHash = taskHash;
	}

	public long getTaskLogsHash() {
		return taskLogsHash;
	}

	public void setTaskLogsHash(long taskLogsHash) {
		this.taskLogsHash = taskLogsHash;
	}

	public long getSubTasksHash() {
		return subTasksHash;
	}

	public void setSubTasksHash(long subTasksHash) {
		this.subTasksHash = subTasksHash;
	}

	public long getTaskAttachmentsHash() {
		return taskAttachmentsHash;
	}

	public void setTaskAttachmentsHash(long taskAttachmentsHash) {
		this.taskAttachmentsHash = taskAttachmentsHash;
	}

	public long getMembersHash() {
		return membersHash;
	}

	public void setMembersHash(long membersHash) {
		this.membersHash = membersHash;
	}
}
