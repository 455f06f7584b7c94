/*
 * An ScCardDTO that adds a total and a completed count of user stories and a backlog flag.
 */
package com.vp.vpserver.shared.scrum;

public class ScEpicDTO extends ScCardDTO {
	private int userStoryTotal;
	/**
	 * The two counts are set independently; nothing here keeps completed at or below total.
	 */
	private int userStoryCompleted;
	private boolean backlog;

	public int getUserStoryTotal() {
		return userStoryTotal;
	}

	public void setUserStoryTotal(int userStoryTotal) {
		this.userStoryTotal = userStoryTotal;
	}

	public int getUserStoryCompleted() {
		return userStoryCompleted;
	}

	public void setUserStoryCompleted(int userStoryCompleted) {
		this.userStoryCompleted = userStoryCompleted;
	}

	public boolean isBacklog() {
		return backlog;
	}

	public void setBacklog(boolean backlog) {
		this.backlog = backlog;
	}
}
