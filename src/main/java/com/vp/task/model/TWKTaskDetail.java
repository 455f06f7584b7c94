/*
 * Serializable full view of one task. It wraps a TWKTask as basicInfo and adds the description,
 * follower ids, logs, repeat setting, milestone, project, parent and several counters. Nothing
 * here derives one field from another: counts such as logsCount are stored apart from the logs
 * array, and projectId sits beside the project object. Every accessor is a plain get/set pair, so
 * keeping related fields consistent is up to the caller.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private int attachmentsCount;
	private String autoSavedComment;
	/**
	 * The base task fields sit in this nested object, not in a superclass, so the subject is read
	 * as getBasicInfo().getSubject(). It stays null until setBasicInfo is called.
	 */
	private TWKTask basicInfo;
	private int dependsOnTasksCount;
	private String description;
	private int[] followers;
	/**
	 * Independent of logs: logsCount may be 12 while logs holds 5 entries, in which case
	 * logs.length would give 5, not 12.
	 */
	private int logsCount;
	private TWKMilestoneLookup milestone;
	/**
	 * A primitive int stored beside the project object. Setting one never updates the other.
	 */
	private int projectId;
	private int submitBy;
	private int subTasksCount;
	/**
	 * Integer, so it can be null, while submitBy above is a primitive int that reads 0 when unset.
	 */
	private Integer verifyBy;
	/**
	 * A separate copy of the short that TWKAssignedTask also carries. Changing one object does not
	 * change the other.
	 */
	private short scheduleType;
	/**
	 * TWKLog entries, which hold member ids as ints, not the TWKMessageLog kind, which holds
	 * member objects.
	 */
	private TWKLog[] logs;
	private TWKRepeativeSetting repeativeSetting;
	private int remindBefore;
	private Integer lastReplyMember;
	/**
	 * Primitive long, so it reads 0 when unset, whereas the due date inside basicInfo is a
	 * nullable Long.
	 */
	private long createdAt;
	private TWKTaskProject project;
	/**
	 * Id-and-name lookup for the parent. basicInfo also carries a parentTaskId, and nothing here
	 * keeps the two consistent.
	 */
	private TWKTaskLookup parent;

	public int getAttachmentsCount() {
		return attachmentsCount;
	}

	public void setAttachmentsCount(int attachmentsCount) {
		this.attachmentsCount = attachmentsCount;
	}

	public String getAutoSavedComment() {
		return autoSavedComment;
	}

	public void setAutoSavedComment(String autoSavedComment) {
		this.autoSavedComment = autoSavedComment;
	}

	public TWKTask getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(TWKTask basicInfo) {
		this.basicInfo = basicInfo;
	}

	public int getDependsOnTasksCount() {
		return dependsOnTasksCount;
	}

	public void setDependsOnTasksCount(int dependsOnTasksCount) {
		this.dependsOnTasksCount = dependsOnTasksCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int[] getFollowers() {
		return followers;
	}

	public void setFollowers(int[] followers) {
		this.followers = followers;
	}

	public int getLogsCount() {
		return logsCount;
	}

	public void setLogsCount(int logsCount) {
		this.logsCount = logsCount;
	}

	public TWKMilestoneLookup getMilestone() {
		return milestone;
	}

	public void setMilestone(TWKMilestoneLookup milestone) {
		this.milestone = milestone;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubmitBy() {
		return submitBy;
	}

	public void setSubmitBy(int submitBy) {
		this.submitBy = submitBy;
	}

	public int getSubTasksCount() {
		return subTasksCount;
	}

	public void setSubTasksCount(int subTasksCount) {
		this.subTasksCount = subTasksCount;
	}

	public Integer getVerifyBy() {
		return verifyBy;
	}

	public void setVerifyBy(Integer verifyBy) {
		this.verifyBy = verifyBy;
	}

	public short getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(short scheduleType) {
		this.scheduleType = scheduleType;
	}

	public TWKLog[] getLogs() {
		return logs;
	}

	public void setLogs(TWKLog[] logs) {
		this.logs = logs;
	}

	public TWKRepeativeSetting getRepeativeSetting() {
		return repeativeSetting;
	}

	public void setRepeativeSetting(TWKRepeativeSetting repeativeSetting) {
		this.repeativeSetting = repeativeSetting;
	}

	public int getRemindBefore() {
		return remindBefore;
	}

	public void setRemindBefore(int remindBefore) {
		this.remindBefore = remindBefore;
	}

	public Integer getLastReplyMember() {
		return lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this.lastReplyMember = lastReplyMember;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public TWKTaskProject getProject() {
		return project;
	}

	public void setProject(TWKTaskProject project) {
		this.project = project;
	}

	public TWKTaskLookup getParent() {
		return parent;
	}

	public void setParent(TWKTaskLookup parent) {
		this.parent = parent;
	}
}
