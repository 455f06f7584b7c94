/*
 * Holds a compact view of a user story: an int id, name, short status, user and model ids, and tag
 * ids, with no logic beyond accessors.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserStoryShapeDTO implements java.io.Serializable {
	/**
	 * Unlike the Integer userStoryId in UxUserStoryModificationDTO, this id is an int. It cannot
	 * be null and reads as 0 when never set.
	 */
	private int userStoryId;
	private String name;
	private short status;
	private String userId;
	private String modelId;
	/**
	 * getTags hands back the stored array itself, so edits by a caller change this object.
	 */
	private int[] tags;

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}
}
