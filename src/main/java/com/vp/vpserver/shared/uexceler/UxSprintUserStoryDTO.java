/*
 * A UxUserStoryDTO plus a long completedAt, which stays 0 until set.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintUserStoryDTO extends UxUserStoryDTO {
	private long completedAt;

	public long getCompletedAt() {
		return completedAt;
	}

	public void setCompletedAt(long completedAt) {
		this.completedAt = completedAt;
	}
}
