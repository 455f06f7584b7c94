/*
 * Request payload reordering tasks inside a milestone: the ids of the tasks to move and an
 * optional task to place them before.
 */
package com.vp.task.model;

public class TWKTaskManagerMilestoneChangeTaskPriorityRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	private int[] taskIds;
	/**
	 * Null when no beforeTaskId is given, since the field is an Integer rather than an int.
	 */
	private Integer beforeTaskId;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public int[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(int[] taskIds) {
		this.taskIds = taskIds;
	}

	public Integer getBeforeTaskId() {
		return beforeTaskId;
	}

	public void setBeforeTaskId(Integer beforeTaskId) {
		this.beforeTaskId = beforeTaskId;
	}
}
