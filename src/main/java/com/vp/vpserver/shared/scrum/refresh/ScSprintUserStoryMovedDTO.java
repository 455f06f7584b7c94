/*
 * Refresh message moving a batch of user stories, given as an int array, into one sprint, placed
 * relative to an optional beforeId that is null when unset.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScSprintUserStoryMovedDTO extends ScRefreshMessageDTO {
	private int sprintId;
	/**
	 * The array can list several ids and is stored by reference, not copied.
	 */
	private int[] userStoryIds;
	private Integer beforeId;

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public int[] getUserStoryIds() {
		return userStoryIds;
	}

	public void setUserStoryIds(int[] userStoryIds) {
		this.userStoryIds = userStoryIds;
	}

	public Integer getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(Integer beforeId) {
		this.beforeId = beforeId;
	}
}
