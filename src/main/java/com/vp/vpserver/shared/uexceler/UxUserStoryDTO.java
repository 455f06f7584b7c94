/*
 * Holds one user story: branch, name, model id, short status, description, sprint id, tag and
 * member ids, use case id, a user id string, its own id and per-member estimations. It is the base
 * class of UxUserStoryDetailDTO and UxSprintUserStoryDTO.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserStoryDTO implements java.io.Serializable {
	private String branchId;
	private String name;
	private String modelId;
	private short status;
	private String description;
	/**
	 * sprintId and useCaseId are ints, so an unset value reads as 0 rather than null.
	 */
	private int sprintId;
	/**
	 * Tags and members are referenced by int id, not by UxTagDTO or member objects.
	 */
	private int[] tags;
	private int[] members;
	private int useCaseId;
	/**
	 * userId is a String, while the member ids in members are ints.
	 */
	private String userId;
	private int userStoryId;
	/**
	 * Each estimation carries its own member id and member name.
	 */
	private UxUserStoryEstimationDTO[] estimations;

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public int[] getMembers() {
		return members;
	}

	public void setMembers(int[] members) {
		this.members = members;
	}

	public int getUseCaseId() {
		return useCaseId;
	}

	public void setUseCaseId(int useCaseId) {
		this.useCaseId = useCaseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}

	public UxUserStoryEstimationDTO[] getEstimations() {
		return estimations;
	}

	public void setEstimations(UxUserStoryEstimationDTO[] estimations) {
		this.estimations = estimations;
	}
}
