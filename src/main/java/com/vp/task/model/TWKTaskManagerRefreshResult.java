/*
 * Gathers everything one refresh can send back to the client in a single serializable object:
 * profile, projects, tags, inbox, milestone, tag and task views, and member and milestone lookups.
 * Each part is a separate field with a plain getter and setter, and any object field left unset is
 * serialized as null. Counts are Integer so an absent count stays null instead of looking like
 * zero, while missingServerHash is a primitive that reads false when untouched. List setters keep
 * the reference they are given rather than copying it, so a list changed after setting is what
 * gets serialized.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerRefreshResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKMemberLookup profile;
	/**
	 * Primitive boolean, so it is false in a result where nothing set it; it cannot signal absence
	 * the way the Integer counts can.
	 */
	private boolean missingServerHash;
	private List<TWKProjectLookup> projects;
	private List<TWKTagLookup> tags;
	private List<TWKTask> projectTasks;
	/**
	 * Null means the count was not set, which stays distinct from an inbox with 0 unread messages.
	 */
	private Integer inboxUnreadMessageCount;
	private List<TWKInboxMessage> inboxMessages;
	private List<TWKTask> milestoneTasks;
	/**
	 * Both milestone totals are held apart from milestoneTasks; nothing in this class makes the
	 * list's size match either total.
	 */
	private Integer milestoneTotalNonClosedTasks;
	private Integer milestoneTotalClosedTasks;
	private List<TWKAssignedTask> myTasks;
	private List<TWKTagTask> tagTasks;
	/**
	 * Same pattern as the milestone totals: two nullable counts kept beside tagTasks with no check
	 * against that list's size.
	 */
	private Integer tagTotalActiveTasks;
	private Integer tagTotalClosedTasks;
	/**
	 * Separate TWKProperty slots for the tag view and the milestone view, so one result can carry
	 * both.
	 */
	private TWKProperty tagProperty;
	private List<TWKMemberLookup> members;
	/**
	 * Detail of a single task; its total subtask count, logs, attachments and subtasks sit in the
	 * fields that follow.
	 */
	private TWKTaskDetail task;
	/**
	 * Nullable like the other totals; it is not derived from the size of subTasks.
	 */
	private Integer taskTotalSubTasks;
	private List<TWKLog> logs;
	private List<TWKTaskAttachment> attachments;
	private List<TWKTask> subTasks;
	private TWKProperty milestoneProperty;
	private List<TWKMilestoneLookup> milestones;

	public TWKMemberLookup getProfile() {
		return profile;
	}

	public void setProfile(TWKMemberLookup profile) {
		this.profile = profile;
	}

	public boolean isMissingServerHash() {
		return missingServerHash;
	}

	public void setMissingServerHash(boolean missingServerHash) {
		this.missingServerHash = missingServerHash;
	}

	public List<TWKProjectLookup> getProjects() {
		return projects;
	}

	public void setProjects(List<TWKProjectLookup> projects) {
		this.projects = projects;
	}

	public List<TWKTagLookup> getTags() {
		return tags;
	}

	public void setTags(List<TWKTagLookup> tags) {
		this.tags = tags;
	}

	public List<TWKTask> getProjectTasks() {
		return projectTasks;
	}

	public void setProjectTasks(List<TWKTask> projectTasks) {
		this.projectTasks = projectTasks;
	}

	public Integer getInboxUnreadMessageCount() {
		return inboxUnreadMessageCount;
	}

	public void setInboxUnreadMessageCount(Integer inboxUnreadMessageCount) {
		this.inboxUnreadMessageCount = inboxUnreadMessageCount;
	}

	public List<TWKInboxMessage> getInboxMessages() {
		return inboxMessages;
	}

	public void setInboxMessages(List<TWKInboxMessage> inboxMessages) {
		this.inboxMessages = inboxMessages;
	}

	public List<TWKTask> getMilestoneTasks() {
		return milestoneTasks;
	}

	public void setMilestoneTasks(List<TWKTask> milestoneTasks) {
		this.milestoneTasks = milestoneTasks;
	}

	public Integer getMilestoneTotalNonClosedTasks() {
		return milestoneTotalNonClosedTasks;
	}

	public void setMilestoneTotalNonClosedTasks(Integer milestoneTotalNonClosedTasks) {
		this.milestoneTotalNonClosedTasks = milestoneTotalNonClosedTasks;
	}

	public Integer getMilestoneTotalClosedTasks() {
		return milestoneTotalClosedTasks;
	}

	public void setMilestoneTotalClosedTasks(Integer milestoneTotalClosedTasks) {
		this.milestoneTotalClosedTasks = milestoneTotalClosedTasks;
	}

	public List<TWKAssignedTask> getMyTasks() {
		return myTasks;
	}

	public void setMyTasks(List<TWKAssignedTask> myTasks) {
		this.myTasks = myTasks;
	}

	public List<TWKTagTask> getTagTasks() {
		return tagTasks;
	}

	public void setTagTasks(List<TWKTagTask> tagTasks) {
		this.tagTasks = tagTasks;
	}

	public Integer getTagTotalActiveTasks() {
		return tagTotalActiveTasks;
	}

	public void setTagTotalActiveTasks(Integer tagTotalActiveTasks) {
		this.tagTotalActiveTasks = tagTotalActiveTasks;
	}

	public Integer getTagTotalClosedTasks() {
		return tagTotalClosedTasks;
	}

	public void setTagTotalClosedTasks(Integer tagTotalClosedTasks) {
		this.tagTotalClosedTasks = tagTotalClosedTasks;
	}

	public TWKProperty getTagProperty() {
		return tagProperty;
	}

	public void setTagProperty(TWKProperty tagProperty) {
		this.tagProperty = tagProperty;
	}

	public List<TWKMemberLookup> getMembers() {
		return members;
	}

	public void setMembers(List<TWKMemberLookup> members) {
		this.members = members;
	}

	public TWKTaskDetail getTask() {
		return task;
	}

	public void setTask(TWKTaskDetail task) {
		this.task = task;
	}

	public Integer getTaskTotalSubTasks() {
		return taskTotalSubTasks;
	}

	public void setTaskTotalSubTasks(Integer taskTotalSubTasks) {
		this.taskTotalSubTasks = taskTotalSubTasks;
	}

	public List<TWKLog> getLogs() {
		return logs;
	}

	public void setLogs(List<TWKLog> logs) {
		this.logs = logs;
	}

	public List<TWKTaskAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<TWKTaskAttachment> attachments) {
		this.attachments = attachments;
	}

	public List<TWKTask> getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(List<TWKTask> subTasks) {
		this.subTasks = subTasks;
	}

	public TWKProperty getMilestoneProperty() {
		return milestoneProperty;
	}

	public void setMilestoneProperty(TWKProperty milestoneProperty) {
		this.milestoneProperty = milestoneProperty;
	}

	public List<TWKMilestoneLookup> getMilestones() {
		return milestones;
	}

	public void setMilestones(List<TWKMilestoneLookup> milestones) {
		this.milestones = milestones;
	}
}
