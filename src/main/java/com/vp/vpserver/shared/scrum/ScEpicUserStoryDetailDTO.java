/*
 * An epic's id and name with its user task and the list of ScUserStoryDTO user stories under it.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScEpicUserStoryDetailDTO implements java.io.Serializable {
	private int id;
	private String name;
	/**
	 * A boxed Integer, so it can be null, unlike the int userTaskId of ScEpicDetailDTO, which
	 * defaults to 0.
	 */
	private Integer userTaskId;
	private List<ScUserStoryDTO> userStories;
	private String userTask;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(Integer userTaskId) {
		this.userTaskId = userTaskId;
	}

	public List<ScUserStoryDTO> getUserStories() {
		return userStories;
	}

	public void setUserStories(List<ScUserStoryDTO> userStories) {
		this.userStories = userStories;
	}

	public String getUserTask() {
		return userTask;
	}

	public void setUserTask(String userTask) {
		this.userTask = userTask;
	}
}
