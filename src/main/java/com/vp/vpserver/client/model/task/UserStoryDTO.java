/*
 * Links a numeric user story id to a model id string and a name; all three are plain fields set
 * through setters without any checks.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class UserStoryDTO implements Serializable {

	private int _userStoryId;
	private String _modelId;
	private String _name;
	
	public int getUserStoryId() {
		return _userStoryId;
	}
	public void setUserStoryId(int userStoryId) {
		this._userStoryId = userStoryId;
	}
	public String getModelId() {
		return _modelId;
	}
	public void setModelId(String modelId) {
		this._modelId = modelId;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	
}
