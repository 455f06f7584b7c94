/*
 * Carries the data for one sprint's burndown: its id and name, a team name, the teams that took
 * part, the other teams, start and end dates, an initial point total, an error text and per-task
 * logs. Each per-task entry holds a story point value and a list of dated assigned flags.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScSprintBurndownDTO implements java.io.Serializable {
	private int sprintId;
	private String sprintName;
	private String teamName;
	/**
	 * Typed as sprint-team pairs, while otherTeams uses the full team bean, which includes member
	 * ids.
	 */
	private ScSprintTeamDTO[] participatedTeams;
	private ScTeamDTO[] otherTeams;
	private long startDate;
	private long endDate;
	/**
	 * Boxed Integer, so it can be null, unlike sprintId and the two dates, which default to 0.
	 */
	private Integer initialPoints;
	/**
	 * Stored independently of the other fields; setting it neither clears nor changes them.
	 */
	private String error;
	private List<ScSprintBurndownTaskDTO> taskLogs;

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public ScSprintTeamDTO[] getParticipatedTeams() {
		return participatedTeams;
	}

	public void setParticipatedTeams(ScSprintTeamDTO[] participatedTeams) {
		this.participatedTeams = participatedTeams;
	}

	public ScTeamDTO[] getOtherTeams() {
		return otherTeams;
	}

	public void setOtherTeams(ScTeamDTO[] otherTeams) {
		this.otherTeams = otherTeams;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public Integer getInitialPoints() {
		return initialPoints;
	}

	public void setInitialPoints(Integer initialPoints) {
		this.initialPoints = initialPoints;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ScSprintBurndownTaskDTO> getTaskLogs() {
		return taskLogs;
	}

	public void setTaskLogs(List<ScSprintBurndownTaskDTO> taskLogs) {
		this.taskLogs = taskLogs;
	}
}
