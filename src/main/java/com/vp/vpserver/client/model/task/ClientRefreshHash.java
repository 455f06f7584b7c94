/*
 * Holds, for one user info id and one client id string, a set of long values named after data
 * categories such as tags, projects, tasks, stages, inbox and favorites. It only stores them: each
 * field has a plain getter and setter, and nothing here computes, compares or resets a value.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * All fields are primitives or a String, so the whole object serializes without further
 * requirements.
 */
public class ClientRefreshHash implements Serializable {

	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int _userInfoId;
	
	/**
	 * The only reference field; it stays null until set.
	 */
	private String _clientId;
	
	/**
	 * Each hash field is a primitive long that reads 0 until its setter runs, so a caller cannot
	 * tell an unset value from a stored 0.
	 */
	private long _tagsHash;
	private long _projectsHash;
	private long _membersHash;
	private long _milestonesHash;
	private long _milestoneTasksHash;
	private long _projectTasksHash;
	private long _myTasksHash;
	private long _subTasksHash;
	private long _taskAttachmentsHash;
	private long _taskLogsHash;
	private long _tagTasksHash;
	private long _milestoneStatusesHash;
	
	/**
	 * These singular fields are separate from the similarly named plural ones: _milestoneHash is
	 * not _milestonesHash, _tagHash is not _tagsHash and _stageHash is not _stagesHash, so setting
	 * one leaves the other untouched.
	 */
	private long _taskHash;
	private long _milestoneHash;
	private long _tagHash;
	private long _stageHash;
	
	private long _stagesHash;
	private long _stageAttachmentsHash;
	
	private long _inboxHash;
	private long _favoritesHash;
	
	public String getClientId() {
		return _clientId;
	}

	public void setClientId(String clientId) {
		_clientId = clientId;
	}
	
	public int getUserInfoId() {
		return _userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		_userInfoId = userInfoId;
	}

	public long getTagsHash() {
		return _tagsHash;
	}
	
	public void setTagsHash(long tagsHash) {
		_tagsHash = tagsHash;
	}
	
	public long getProjectsHash() {
		return _projectsHash;
	}

	public void setProjectsHash(long projectsHash) {
		_projectsHash = projectsHash;
	}

	public long getMembersHash() {
		return _membersHash;
	}

	public void setMembersHash(long membersHash) {
		_membersHash = membersHash;
	}


	public long getMilestonesHash() {
		return _milestonesHash;
	}

	public void setMilestonesHash(long milestonesHash) {
		_milestonesHash = milestonesHash;
	}


	/**
	 * The project, milestone and tag task accessors list the setter before the getter; each pair
	 * still reads and writes the same single field.
	 */
	public void setProjectTasksHash(long projectTasksHash) {
		_projectTasksHash = projectTasksHash;
	}
	
	public long getProjectTasksHash() {
		return _projectTasksHash;
	}

	public void setMilestoneTasksHash(long milestoneTasksHash) {
		_milestoneTasksHash = milestoneTasksHash;
	}
	
	public long getMilestoneTasksHash() {
		return _milestoneTasksHash;
	}

	public void setTagTasksHash(long tagTasksHash) {
		_tagTasksHash = tagTasksHash;
	}
	
	public long getTagTasksHash() {
		return _tagTasksHash;
	}

	public long getMilestoneStatusesHash() {
		return _milestoneStatusesHash;
	}

	public void setMilestoneStatusesHash(long milestoneStatusesHash) {
		_milestoneStatusesHash = milestoneStatusesHash;
	}

	public long getMyTasksHash() {
		return _myTasksHash;
	}

	public void setMyTasksHash(long myTasksHash) {
		_myTasksHash = myTasksHash;
	}

	public long getTaskHash() {
		return _taskHash;
	}

	public void setTaskHash(long taskHash) {
		_taskHash = taskHash;
	}

	public long getMilestoneHash() {
		return _milestoneHash;
	}

	public void setMilestoneHash(long milestoneHash) {
		_milestoneHash = milestoneHash;
	}

	public long getTagHash() {
		return _tagHash;
	}

	public void setTagHash(long tagHash) {
		_tagHash = tagHash;
	}

	public long getSubTasksHash() {
		return _subTasksHash;
	}

	public void setSubTasksHash(long subTasksHash) {
		_subTasksHash = subTasksHash;
	}
	
	public long getTaskAttachmentsHash() {
		return _taskAttachmentsHash;
	}

	public void setTaskAttachmentsHash(long taskAttachmentsHash) {
		_taskAttachmentsHash = taskAttachmentsHash;
	}

	public long getTaskLogsHash() {
		return _taskLogsHash;
	}

	public void setTaskLogsHash(long taskLogsHash) {
		_taskLogsHash = taskLogsHash;
	}

	public long getInboxHash() {
		return _inboxHash;
	}

	public void setInboxHash(long inboxHash) {
		_inboxHash = inboxHash;
	}

	public long getFavoritesHash() {
		return _favoritesHash;
	}

	public void setFavoritesHash(long favoritesHash) {
		_favoritesHash = favoritesHash;
	}

	public long getStageHash() {
		return _stageHash;
	}

	public void setStageHash(long stageHash) {
		_stageHash = stageHash;
	}

	public long getStagesHash() {
		return _stagesHash;
	}

	public void setStagesHash(long stagesHash) {
		_stagesHash = stagesHash;
	}

	public long getStageAttachmentsHash() {
		return _stageAttachmentsHash;
	}

	public void setStageAttachmentsHash(long stageAttachmentsHash) {
		_stageAttachmentsHash = stageAttachmentsHash;
	}
	
}
