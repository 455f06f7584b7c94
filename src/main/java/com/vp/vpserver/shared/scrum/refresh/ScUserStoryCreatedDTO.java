/*
 * Refresh message for a new user story: the story object plus an Integer epicId, which, unlike an
 * int, can be null when no epic is given.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

public class ScUserStoryCreatedDTO extends ScRefreshMessageDTO {
	private Integer epicId;
	private ScUserStoryDTO userStory;

	public Integer getEpicId() {
		return epicId;
	}

	public void setEpicId(Integer epicId) {
		this.epicId = epicId;
	}

	public ScUserStoryDTO getUserStory() {
		return userStory;
	}

	public void setUserStory(ScUserStoryDTO userStory) {
		this.userStory = userStory;
	}
}
