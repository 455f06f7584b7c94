/*
 * Returns a task's attachments as a TWKTaskAttachment array; the setter keeps the array reference
 * it is given.
 */
package com.vp.task.model;

public class TWKTaskManagerShowAttachmentsResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTaskAttachment[] taskAttachments;

	public TWKTaskAttachment[] getTaskAttachments() {
		return taskAttachments;
	}

	public void setTaskAttachments(TWKTaskAttachment[] taskAttachments) {
		this.taskAttachments = taskAttachments;
	}
}
