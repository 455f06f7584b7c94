/*
 * Carries the edited fields of one task: its id and type, subject, description, assignee, optional
 * verifier, tag ids, due date, project and milestone.
 */
package com.vp.task.model;

public class TWKTaskManagerUpdateTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int type;
	private String subject;
	private String description;
	private int assigneeId;
	/**
	 * verifyBy, dueDate, projectId and milestoneId are wrappers, so each can be null, while
	 * taskId, type and assigneeId read 0 when unset.
	 */
	private Integer verifyBy;
	/**
	 * Tag ids as an int array; the setter keeps the reference given, so changes to the array after
	 * setting show up when the object is serialized.
	 */
	private int[] updateTags;
	/**
	 * Stored as a nullable Long with no conversion or range check.
	 */
	private Long dueDate;
	private Integer projectId;
	private Integer milestoneId;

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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(int assigneeId) {
		this.assigneeId = assigneeId;
	}

	public Integer getVerifyBy() {
		return verifyBy;
	}

	public void setVerifyBy(Integer verifyBy) {
		this.verifyBy = verifyBy;
	}

	public int[] getUpdateTags() {
		return updateTags;
	}

	public void setUpdateTags(int[] updateTags) {
		this.updateTags = updateTags;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(Integer milestoneId) {
		this.milestoneId = milestoneId;
	}
}
