/*
 * Describes one user story as a serializable bean used by several sprint and board beans and
 * extended by the spike and detail forms. It holds the story's id, model id, name, status and tag
 * ids, its sprint and team links both as ids and as names, backlog and spike flags, an assignee
 * id, and an estimate in days and points.
 */
package com.vp.vpserver.shared.scrum;

public class ScUserStoryDTO implements java.io.Serializable {
	private int id;
	/**
	 * Text form of the sprint; sprintId holds the numeric link, and nothing here keeps the two in
	 * step.
	 */
	private String sprint;
	private String modelId;
	private String name;
	private short status;
	private int[] tags;
	/**
	 * A string, unlike assigneeUserInfoId, which is a nullable Integer.
	 */
	private String userId;
	/**
	 * Boxed, like teamId, spikeTaskId and assigneeUserInfoId, so each can be null; id, points and
	 * days are primitives and default to 0.
	 */
	private Integer sprintId;
	private Integer teamId;
	private boolean backlog;
	private boolean spike;
	private Integer spikeTaskId;
	private Integer assigneeUserInfoId;
	private float days;
	private int points;
	/**
	 * Team name as text, paired with teamId in the same way that sprint pairs with sprintId.
	 */
	private String team;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSprint() {
		return sprint;
	}

	public void setSprint(String sprint) {
		this.sprint = sprint;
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

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getSprintId() {
		return sprintId;
	}

	public void setSprintId(Integer sprintId) {
		this.sprintId = sprintId;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public boolean isBacklog() {
		return backlog;
	}

	public void setBacklog(boolean backlog) {
		this.backlog = backlog;
	}

	public boolean isSpike() {
		return spike;
	}

	public void setSpike(boolean spike) {
		this.spike = spike;
	}

	public Integer getSpikeTaskId() {
		return spikeTaskId;
	}

	public void setSpikeTaskId(Integer spikeTaskId) {
		this.spikeTaskId = spikeTaskId;
	}

	public Integer getAssigneeUserInfoId() {
		return assigneeUserInfoId;
	}

	public void setAssigneeUserInfoId(Integer assigneeUserInfoId) {
		this.assigneeUserInfoId = assigneeUserInfoId;
	}

	public float getDays() {
		return days;
	}

	public void setDays(float days) {
		this.days = days;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}
}
