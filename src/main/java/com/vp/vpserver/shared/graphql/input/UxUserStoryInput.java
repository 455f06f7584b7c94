/*
 * Holds the editable fields of a user story: name, description, status, assignee, userId, team,
 * release, epic, sprint, tag ids and follower ids. Each of these eleven has a flag that its setter
 * turns true and that nothing resets, so a reader can pick out the fields that were supplied,
 * including those supplied as null. vpId and baggageId have no flag. Every value is boxed or an
 * array, so any field can be null.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxUserStoryInput implements java.io.Serializable {
	private String name;
	private String description;
	private Short status;
	private Integer assigneeUserInfoId;
	/**
	 * userId is a String while assigneeUserInfoId is an Integer. Each has its own flag and is set
	 * independently of the other.
	 */
	private String userId;
	private Integer teamId;
	private Integer releaseId;
	private Integer epicId;
	private Integer sprintId;
	/**
	 * Arrays of boxed Integer, kept by reference. An element may be null, and duplicates are not
	 * removed.
	 */
	private Integer[] tagIds;
	private Integer[] followerIds;
	private String vpId;
	private String baggageId;
	/**
	 * For example, after only setStatus(null), statusSet is true, every other flag is false and
	 * getStatus returns null.
	 */
	private boolean nameSet;
	private boolean descriptionSet;
	private boolean statusSet;
	private boolean assigneeUserInfoIdSet;
	private boolean userIdSet;
	private boolean teamIdSet;
	private boolean releaseIdSet;
	private boolean epicIdSet;
	private boolean sprintIdSet;
	private boolean tagIdsSet;
	private boolean followerIdsSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
		this.statusSet = true;
	}

	public Integer getAssigneeUserInfoId() {
		return assigneeUserInfoId;
	}

	public void setAssigneeUserInfoId(Integer assigneeUserInfoId) {
		this.assigneeUserInfoId = assigneeUserInfoId;
		this.assigneeUserInfoIdSet = true;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		this.userIdSet = true;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
		this.teamIdSet = true;
	}

	public Integer getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Integer releaseId) {
		this.releaseId = releaseId;
		this.releaseIdSet = true;
	}

	public Integer getEpicId() {
		return epicId;
	}

	public void setEpicId(Integer epicId) {
		this.epicId = epicId;
		this.epicIdSet = true;
	}

	public Integer getSprintId() {
		return sprintId;
	}

	public void setSprintId(Integer sprintId) {
		this.sprintId = sprintId;
		this.sprintIdSet = true;
	}

	public Integer[] getTagIds() {
		return tagIds;
	}

	public void setTagIds(Integer[] tagIds) {
		this.tagIds = tagIds;
		// The flag turns true for a null or empty array too, so setTagIds(new Integer[0]) marks an
		// explicit empty tag list, while never calling the setter leaves tagIdsSet false.
		this.tagIdsSet = true;
	}

	public Integer[] getFollowerIds() {
		return followerIds;
	}

	public void setFollowerIds(Integer[] followerIds) {
		this.followerIds = followerIds;
		this.followerIdsSet = true;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isDescriptionSet() {
		return descriptionSet;
	}

	public boolean isStatusSet() {
		return statusSet;
	}

	public boolean isAssigneeUserInfoIdSet() {
		return assigneeUserInfoIdSet;
	}

	public boolean isUserIdSet() {
		return userIdSet;
	}

	public boolean isTeamIdSet() {
		return teamIdSet;
	}

	public boolean isReleaseIdSet() {
		return releaseIdSet;
	}

	public boolean isEpicIdSet() {
		return epicIdSet;
	}

	public boolean isSprintIdSet() {
		return sprintIdSet;
	}

	public boolean isTagIdsSet() {
		return tagIdsSet;
	}

	public boolean isFollowerIdsSet() {
		return followerIdsSet;
	}
}
