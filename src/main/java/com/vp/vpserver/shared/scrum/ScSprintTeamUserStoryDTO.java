/*
 * Groups a list of user stories under one team, given by an int id and a name.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;

public class ScSprintTeamUserStoryDTO implements java.io.Serializable {
	private int teamId;
	private String name;
	/**
	 * The getter returns the stored ArrayList itself, so a caller that adds stories to it changes
	 * this object.
	 */
	private ArrayList<ScUserStoryDTO> userStories;

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ScUserStoryDTO> getUserStories() {
		return userStories;
	}

	public void setUserStories(ArrayList<ScUserStoryDTO> userStories) {
		this.userStories = userStories;
	}
}
