/*
 * Request data with a task id and a day count, both ints. There is no range check, so zero or
 * negative days pass through unchanged.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeRemindMeBeforeRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int days;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
