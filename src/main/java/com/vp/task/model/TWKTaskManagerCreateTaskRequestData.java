/*
 * Request payload for creating a task under a milestone, mixing primitive ids that default to 0
 * with boxed fields that can be left null.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	/**
	 * Integer rather than int, so null can mean no parent task, which an int defaulting to 0 could
	 * not express.
	 */
	private Integer parentTaskId;
	private Integer verifyBy;
	private String description;
	private String subject;
	/**
	 * The setter keeps the caller's array reference, so later edits to that array show through
	 * getTagIds; null and empty arrays are stored as given.
	 */
	private int[] tagIds;
	/**
	 * Primitive, so an unset assignee reads as 0, not null.
	 */
	private int assigneeId;
	private Long dueDate;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public Integer getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(Integer parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public Integer getVerifyBy() {
		return verifyBy;
	}

	public void setVerifyBy(Integer verifyBy) {
		this.verifyBy = verifyBy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int[] getTagIds() {
		return tagIds;
	}

	public void setTagIds(int[] tagIds) {
		this.tagIds = tagIds;
	}

	public int getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(int assigneeId) {
		this.assigneeId = assigneeId;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
	}
}
