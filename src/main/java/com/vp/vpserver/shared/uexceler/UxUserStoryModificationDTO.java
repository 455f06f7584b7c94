/*
 * Bundles a user story's id, model id and name with an array of modification messages, exposed
 * through plain accessors. userStoryId is an Integer, so it may be null.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserStoryModificationDTO implements java.io.Serializable {
	private Integer userStoryId;
	private String modelId;
	private String name;
	/**
	 * The array is stored and returned by reference and may be null. A caller that loops over it
	 * must check for null first.
	 */
	private UxModificationMessageDTO[] messages;

	public Integer getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(Integer userStoryId) {
		this.userStoryId = userStoryId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UxModificationMessageDTO[] getMessages() {
		return messages;
	}

	public void setMessages(UxModificationMessageDTO[] messages) {
		this.messages = messages;
	}
}
