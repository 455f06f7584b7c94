/*
 * Request payload giving one assignee id to many tasks; the taskIds array is stored by reference,
 * so edits to it after setTaskIds show through.
 */
package com.vp.task.model;

public class TWKTaskManagerMassChangeAssigneeRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int[] taskIds;
	private int assigneeId;

	public int[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(int[] taskIds) {
		this.taskIds = taskIds;
	}

	public int getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(int assigneeId) {
		this.assigneeId = assigneeId;
	}
}
