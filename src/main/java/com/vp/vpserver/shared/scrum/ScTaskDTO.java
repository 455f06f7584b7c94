/*
 * Describes one task: an id, a subject, start and due dates, a percent complete, an optional
 * parent task id, and an assignee id and name.
 */
package com.vp.vpserver.shared.scrum;

public class ScTaskDTO implements java.io.Serializable {
	private int id;
	/**
	 * Boxed Long like due, so either one can be null when unset.
	 */
	private Long start;
	private Long due;
	/**
	 * No bounds are enforced, so a value such as 150 or -5 is stored as given.
	 */
	private int completePercent;
	/**
	 * Boxed, so it can be null, whereas asssigneeId is a primitive int that defaults to 0.
	 */
	private Integer parentTaskId;
	private int asssigneeId;
	private String asssigneeName;
	private String subject;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public Long getDue() {
		return due;
	}

	public void setDue(Long due) {
		this.due = due;
	}

	public int getCompletePercent() {
		return completePercent;
	}

	public void setCompletePercent(int completePercent) {
		this.completePercent = completePercent;
	}

	public Integer getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(Integer parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public int getAsssigneeId() {
		return asssigneeId;
	}

	public void setAsssigneeId(int asssigneeId) {
		this.asssigneeId = asssigneeId;
	}

	public String getAsssigneeName() {
		return asssigneeName;
	}

	public void setAsssigneeName(String asssigneeName) {
		this.asssigneeName = asssigneeName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
