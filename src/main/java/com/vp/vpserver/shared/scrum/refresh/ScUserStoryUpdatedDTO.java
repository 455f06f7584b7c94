/*
 * Refresh message carrying an updated user story as one ScUserStoryDTO object.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

public class ScUserStoryUpdatedDTO extends ScRefreshMessageDTO {
	private ScUserStoryDTO userStory;

	public ScUserStoryDTO getUserStory() {
		return userStory;
	}

	public void setUserStory(ScUserStoryDTO userStory) {
		this.userStory = userStory;
	}
}
