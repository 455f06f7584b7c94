/*
 * Carries task counts for one user story, keyed by its id, as a serializable bean with a getter
 * and setter for each field.
 */
package com.vp.vpserver.shared.scrum;

public class ScUserStoryProgressDTO implements java.io.Serializable {
	private int userStoryId;
	/**
	 * No setter checks one count against another. A reader that computes a ratio such as
	 * completedTasks over totalTasks must handle a total of zero, which is the default.
	 */
	private int totalTasks;
	private int completedTasks;
	private int closedTasks;

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}

	public int getTotalTasks() {
		return totalTasks;
	}

	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}

	public int getCompletedTasks() {
		return completedTasks;
	}

	public void setCompletedTasks(int completedTasks) {
		this.completedTasks = completedTasks;
	}

	public int getClosedTasks() {
		return closedTasks;
	}

	public void setClosedTasks(int closedTasks) {
		this.closedTasks = closedTasks;
	}
}
