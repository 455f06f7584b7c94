/*
 * Extends the user story bean with the detail of one story: a description, follower ids, the
 * activity, user task and epic it belongs to by id and name, an optional story it was split from,
 * and arrays of conversations, confirmations and references. It also carries one VpUserStoryDTO
 * from a separate package.
 */
package com.vp.vpserver.shared.scrum;

import com.vp.vpserver.shared.uexceler.vp.VpUserStoryDTO;

public class ScUserStoryDetailDTO extends ScUserStoryDTO {
	private String description;
	/**
	 * Int ids, stored and returned as the same array.
	 */
	private int[] followers;
	/**
	 * Declared again under the same name as the inherited field, so the getDays and setDays below
	 * override the superclass pair and use this field.
	 */
	private float days;
	/**
	 * activityId, userTaskId and epicId are primitive ints, so each reads 0 when unset, while
	 * splitFromUserStoryId is boxed and can be null.
	 */
	private int activityId;
	private String activityName;
	private int userTaskId;
	private String userTaskName;
	private int epicId;
	private String epicName;
	/**
	 * Paired with splitFromUserStoryName; the two are set independently of each other.
	 */
	private Integer splitFromUserStoryId;
	private String splitFromUserStoryName;
	private ScConversationDTO[] conversations;
	private ScConfirmationDTO[] confirmations;
	/**
	 * Each element is a reference record carrying its own id, name, path, content type,
	 * description and type code.
	 */
	private ScReferenceDTO[] references;
	private VpUserStoryDTO vpUserStory;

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

	public float getDays() {
		return days;
	}

	public void setDays(float days) {
		this.days = days;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public String getUserTaskName() {
		return userTaskName;
	}

	public void setUserTaskName(String userTaskName) {
		this.userTaskName = userTaskName;
	}

	public int getEpicId() {
		return epicId;
	}

	public void setEpicId(int epicId) {
		this.epicId = epicId;
	}

	public String getEpicName() {
		return epicName;
	}

	public void setEpicName(String epicName) {
		this.epicName = epicName;
	}

	public Integer getSplitFromUserStoryId() {
		return splitFromUserStoryId;
	}

	public void setSplitFromUserStoryId(Integer splitFromUserStoryId) {
		this.splitFromUserStoryId = splitFromUserStoryId;
	}

	public String getSplitFromUserStoryName() {
		return splitFromUserStoryName;
	}

	public void setSplitFromUserStoryName(String splitFromUserStoryName) {
		this.splitFromUserStoryName = splitFromUserStoryName;
	}

	public ScConversationDTO[] getConversations() {
		return conversations;
	}

	public void setConversations(ScConversationDTO[] conversations) {
		this.conversations = conversations;
	}

	public ScConfirmationDTO[] getConfirmations() {
		return confirmations;
	}

	public void setConfirmations(ScConfirmationDTO[] confirmations) {
		this.confirmations = confirmations;
	}

	public ScReferenceDTO[] getReferences() {
		return references;
	}

	public void setReferences(ScReferenceDTO[] references) {
		this.references = references;
	}

	public VpUserStoryDTO getVpUserStory() {
		return vpUserStory;
	}

	public void setVpUserStory(VpUserStoryDTO vpUserStory) {
		this.vpUserStory = vpUserStory;
	}
}
