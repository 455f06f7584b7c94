/*
 * Carries the int id of the task whose attachments are asked for, beside the refresh hash.
 */
package com.vp.task.model;

public class TWKTaskManagerShowAttachmentsRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
