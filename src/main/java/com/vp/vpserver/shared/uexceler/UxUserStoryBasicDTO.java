/*
 * A minimal user story record of a model id, a name and an int id, the shape UxUseCaseStatementDTO
 * uses for its linked stories.
 */
package com.vp.vpserver.shared.uexceler;

public class UxUserStoryBasicDTO implements java.io.Serializable {
	private String modelId;
	private String name;
	private int userStoryId;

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

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}
}
