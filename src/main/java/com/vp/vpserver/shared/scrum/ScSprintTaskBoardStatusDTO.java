/*
 * Groups user stories under one short status value; nothing here compares it with each story's own
 * status field.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;

public class ScSprintTaskBoardStatusDTO implements java.io.Serializable {
	private short status;
	private ArrayList<ScUserStoryDTO> userStories;

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public ArrayList<ScUserStoryDTO> getUserStories() {
		return userStories;
	}

	public void setUserStories(ArrayList<ScUserStoryDTO> userStories) {
		this.userStories = userStories;
	}
}
