/*
 * Extends UxSprintDTO with the sprint's user stories, each a UxSprintUserStoryDTO that adds a
 * completion time.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintDetailDTO extends UxSprintDTO {
	private UxSprintUserStoryDTO[] userStories;

	public UxSprintUserStoryDTO[] getUserStories() {
		return userStories;
	}

	public void setUserStories(UxSprintUserStoryDTO[] userStories) {
		this.userStories = userStories;
	}
}
