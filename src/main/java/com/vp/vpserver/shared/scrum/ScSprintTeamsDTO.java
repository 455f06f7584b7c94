/*
 * Describes a sprint together with its teams: the sprint name, a start date, a second date, a
 * short status, a lookup list of teams by id and name, and per-team groups of user stories.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;

public class ScSprintTeamsDTO implements java.io.Serializable {
	private ArrayList<ScTeamLookupDTO> teams;
	/**
	 * Each entry holds a team id; nothing here checks that it matches an id in teams.
	 */
	private ArrayList<ScSprintTeamUserStoryDTO> sprintTeamUserStories;
	private String sprintName;
	private long startDate;
	private long date;
	/**
	 * Primitive short code, 0 until it is set.
	 */
	private short status;

	public ArrayList<ScTeamLookupDTO> getTeams() {
		return teams;
	}

	public void setTeams(ArrayList<ScTeamLookupDTO> teams) {
		this.teams = teams;
	}

	public ArrayList<ScSprintTeamUserStoryDTO> getSprintTeamUserStories() {
		return sprintTeamUserStories;
	}

	public void setSprintTeamUserStories(ArrayList<ScSprintTeamUserStoryDTO> sprintTeamUserStories) {
		this.sprintTeamUserStories = sprintTeamUserStories;
	}

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}
}
