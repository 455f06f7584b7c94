/*
 * Carries the int id of the parent task whose subtasks are asked for, beside the refresh hash.
 */
package com.vp.task.model;

public class TWKTaskManagerShowSubTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int parentTaskId;

	public int getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(int parentTaskId) {
		this.parentTaskId = parentTaskId;
	}
}
