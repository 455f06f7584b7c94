/*
 * Full detail of an epic: its id, name and description, the names and ids of its activity and user
 * task, a release string and the user stories under it.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;

public class ScEpicDetailDTO implements java.io.Serializable {
	private int id;
	private String name;
	private String description;
	/**
	 * The activity is carried twice, as a string here and as the int activityId below; the class
	 * does not keep the two in step.
	 */
	private String activity;
	private int activityId;
	private String userTask;
	private int userTaskId;
	private String release;
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete type; it holds
	 * ScUseCaseStatementDTO values.
	 */
	private ArrayList<ScUseCaseStatementDTO> userStoryList;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getUserTask() {
		return userTask;
	}

	public void setUserTask(String userTask) {
		this.userTask = userTask;
	}

	public int getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(int userTaskId) {
		this.userTaskId = userTaskId;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public ArrayList<ScUseCaseStatementDTO> getUserStoryList() {
		return userStoryList;
	}

	public void setUserStoryList(ArrayList<ScUseCaseStatementDTO> userStoryList) {
		this.userStoryList = userStoryList;
	}
}
