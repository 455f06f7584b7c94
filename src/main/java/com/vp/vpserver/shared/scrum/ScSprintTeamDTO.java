/*
 * Pairs one sprint with one team, carrying the id and the name of each in four plain fields with
 * unchecked accessors.
 */
package com.vp.vpserver.shared.scrum;

public class ScSprintTeamDTO implements java.io.Serializable {
	private String sprintName;
	private int sprintId;
	private String teamName;
	/**
	 * Both ids are primitive ints and read as 0 until they are set.
	 */
	private int teamId;

	public String getSprintName() {
		return sprintName;
	}

	public void setSprintName(String sprintName) {
		this.sprintName = sprintName;
	}

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
}
