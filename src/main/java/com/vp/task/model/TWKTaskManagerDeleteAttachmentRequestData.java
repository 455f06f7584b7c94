/*
 * Request payload naming one attachment to delete together with a task id; both are primitive ints
 * that default to 0 when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerDeleteAttachmentRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int attachmentId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}
}
