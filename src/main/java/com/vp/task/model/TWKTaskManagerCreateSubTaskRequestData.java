/*
 * Request payload for adding a child task under the task given by parentTaskId, with a subject and
 * an optional due date.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateSubTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int parentTaskId;
	private String subject;
	/**
	 * Boxed Long, so null stands for an absent due date rather than 0.
	 */
	private Long dueDate;

	public int getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(int parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
	}
}
