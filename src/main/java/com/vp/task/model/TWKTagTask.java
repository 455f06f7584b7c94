/*
 * Extends TWKTask with the assignee's name and email and a long assignToModifiedAt. The base
 * assignTo id is set separately, and nothing here keeps these values in step with it.
 */
package com.vp.task.model;

public class TWKTagTask extends TWKTask {
	private static final long serialVersionUID = 1L;

	private String assignToName;
	private String assignToEmail;
	/**
	 * Primitive long, so it reads 0 when it was never set.
	 */
	private long assignToModifiedAt;

	public String getAssignToName() {
		return assignToName;
	}

	public void setAssignToName(String assignToName) {
		this.assignToName = assignToName;
	}

	public String getAssignToEmail() {
		return assignToEmail;
	}

	public void setAssignToEmail(String assignToEmail) {
		this.assignToEmail = assignToEmail;
	}

	public long getAssignToModifiedAt() {
		return assignToModifiedAt;
	}

	public void setAssignToModifiedAt(long assignToModifiedAt) {
		this.assignToModifiedAt = assignToModifiedAt;
	}
}
