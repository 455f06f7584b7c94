/*
 * Holds one saved draft comment: the ids of the user and task it belongs to, its text, a saved-at
 * time as a long, an organization id and an optional last-read story id. Instances are plain state
 * with getters and setters. The DAO and criteria classes filter them by property names, which the
 * PROP_ constants spell exactly as the field names.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmTaskDraftComment {
	
	/**
	 * The constructor body runs after the field initializer, so it overwrites the default of 1
	 * with the configured default organization for every new instance.
	 */
	public TmTaskDraftComment() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	private int userInfoId;
	private int taskId;
	private String content;
	private long savedAt;
	private int orgId=1;
	/**
	 * Boxed so it can stay null until set; the int setter boxes the value and delegates to the
	 * Integer setter.
	 */
	private java.lang.Integer lastReadStoryId;

	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	public void setTaskId(int value) {
		this.taskId = value;
	}
	
	public int getTaskId() {
		return taskId;
	}
	
	public void setContent(String value) {
		this.content = value;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setSavedAt(long value) {
		this.savedAt = value;
	}
	
	public long getSavedAt() {
		return savedAt;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	public void setLastReadStoryId(int value) {
		setLastReadStoryId(java.lang.Integer.valueOf(value));
	}
	public void setLastReadStoryId(java.lang.Integer value) {
		this.lastReadStoryId = value;
	}
	public java.lang.Integer getLastReadStoryId() {
		return lastReadStoryId;
	}
	public static final String PROP_ID = "Id";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_TASK_ID = "taskId";
	public static final String PROP_CONTENT = "content";
	public static final String PROP_SAVED_AT = "savedAt";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_LAST_READ_STORY_ID = "lastReadStoryId";
}
