/*
 * Carries a story map for one project id: a new flag, the mapped activities, the backlog
 * activities, user tasks and epics, and the releases. Every list is stored and returned as the
 * same reference and stays null until it is set.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScStoryMapDTO implements java.io.Serializable {
	private int projectId;
	private boolean isNew;
	private List<ScActivityDTO> activities;
	/**
	 * Has the same element type as activities, but the two lists are kept separately.
	 */
	private List<ScActivityDTO> backLogActivities;
	private List<ScUserTaskDTO> backLogUserTasks;
	private List<ScEpicDTO> backLogEpics;
	private List<ScReleaseDTO> releases;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * The accessors for the field isNew are named isNew and setNew, so bean tools see a property
	 * called new.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public List<ScActivityDTO> getActivities() {
		return activities;
	}

	public void setActivities(List<ScActivityDTO> activities) {
		this.activities = activities;
	}

	public List<ScActivityDTO> getBackLogActivities() {
		return backLogActivities;
	}

	public void setBackLogActivities(List<ScActivityDTO> backLogActivities) {
		this.backLogActivities = backLogActivities;
	}

	public List<ScUserTaskDTO> getBackLogUserTasks() {
		return backLogUserTasks;
	}

	public void setBackLogUserTasks(List<ScUserTaskDTO> backLogUserTasks) {
		this.backLogUserTasks = backLogUserTasks;
	}

	public List<ScEpicDTO> getBackLogEpics() {
		return backLogEpics;
	}

	public void setBackLogEpics(List<ScEpicDTO> backLogEpics) {
		this.backLogEpics = backLogEpics;
	}

	public List<ScReleaseDTO> getReleases() {
		return releases;
	}

	public void setReleases(List<ScReleaseDTO> releases) {
		this.releases = releases;
	}
}
