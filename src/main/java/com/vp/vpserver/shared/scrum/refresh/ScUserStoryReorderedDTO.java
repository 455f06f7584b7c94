/*
 * Refresh message moving one or more user stories, listed as an int array, under a target epic id,
 * with an optional Integer beforeId.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScUserStoryReorderedDTO extends ScRefreshMessageDTO {
	/**
	 * targetEpicId is a primitive and always has a value, while beforeId can be null; the array is
	 * stored by reference.
	 */
	private int[] userStoryIds;
	private int targetEpicId;
	private Integer beforeId;

	public int[] getUserStoryIds() {
		return userStoryIds;
	}

	public void setUserStoryIds(int[] userStoryIds) {
		this.userStoryIds = userStoryIds;
	}

	public int getTargetEpicId() {
		return targetEpicId;
	}

	public void setTargetEpicId(int targetEpicId) {
		this.targetEpicId = targetEpicId;
	}

	public Integer getBeforeId() {
		return beforeId;
	}

	public void setBeforeId(Integer beforeId) {
		this.beforeId = beforeId;
	}
}
