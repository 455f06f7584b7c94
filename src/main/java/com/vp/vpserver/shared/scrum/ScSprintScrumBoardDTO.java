/*
 * Holds what one sprint board view needs: the sprint id and name, a team name, the teams that took
 * part, the other teams, and a list of ScUserStoryTaskDTO entries.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScSprintScrumBoardDTO implements java.io.Serializable {
	private int sprintId;
	private String sprintName;
	private String teamName;
	private ScSprintTeamDTO[] participatedTeams;
	private ScTeamDTO[] otherTeams;
	/**
	 * Named userStories, but typed as a list of ScUserStoryTaskDTO rather than the ScUserStoryDTO
	 * used by the other sprint beans.
	 */
	private List<ScUserStoryTaskDTO> userStories;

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

	public List<ScUserStoryTaskDTO> getUserStories() {
		return userStories;
	}

	public void setUserStories(List<ScUserStoryTaskDTO> userStories) {
		this.userStories = userStories;
	}
}
