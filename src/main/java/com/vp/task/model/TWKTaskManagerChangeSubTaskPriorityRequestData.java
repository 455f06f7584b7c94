/*
 * Request data with one task id, an int array of task ids and an optional beforeTaskId.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeSubTaskPriorityRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int[] taskIds;
	/**
	 * Integer, so it may be null. The taskIds array is stored as given, and nothing here checks it
	 * for empty input or duplicate ids.
	 */
	private Integer beforeTaskId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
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
