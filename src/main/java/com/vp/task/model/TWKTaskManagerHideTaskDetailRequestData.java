/*
 * Request payload naming a task by int id, plus an int type selector that is passed through
 * unchecked and defaults to 0.
 */
package com.vp.task.model;

public class TWKTaskManagerHideTaskDetailRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int type;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
