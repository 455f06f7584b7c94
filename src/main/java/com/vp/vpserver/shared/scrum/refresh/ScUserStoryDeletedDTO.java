/*
 * Refresh message that names a deleted user story by its int id.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScUserStoryDeletedDTO extends ScRefreshMessageDTO {
	private int userStoryId;

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}
}
