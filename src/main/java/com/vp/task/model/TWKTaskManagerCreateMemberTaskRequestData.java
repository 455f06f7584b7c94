/*
 * Request payload for creating a task tied to a member, with a subject, project, schedule type,
 * tag and an optional due date.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateMemberTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int memberId;
	private String subject;
	private int projectId;
	/**
	 * Plain int code passed through unchecked, so an unset value is 0.
	 */
	private int scheduleType;
	private int tagId;
	/**
	 * Boxed Long, so null can mean no due date, unlike the int fields above, which default to 0
	 * when unset.
	 */
	private Long dueDate;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
	}
}
