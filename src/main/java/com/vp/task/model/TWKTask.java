/*
 * Serializable base task: id, subject, due date, short status, assignee id, int tag ids, milestone
 * id and name, short repeat type and parent task id. TWKAssignedTask, TWKSearchTask and TWKTagTask
 * extend it, and TWKTaskDetail and TWKMilestone hold instances of it.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTask implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String subject;
	/**
	 * Boxed Long, so a task can have no due date at all (null). A primitive would read 0 instead.
	 */
	private Long dueDate;
	private short status;
	/**
	 * Integer, so it can be null, unlike milestoneId just below, which is a primitive int and
	 * reads 0 when unset.
	 */
	private Integer assignTo;
	private int[] tags;
	private int milestoneId;
	private String milestoneName;
	private short repeativeType;
	/**
	 * Null when no parent id was set. A subclass or holder that copies tasks must carry this over
	 * on its own, because nothing here derives it.
	 */
	private Integer parentTaskId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public Integer getAssignTo() {
		return assignTo;
	}

	public void setAssignTo(Integer assignTo) {
		this.assignTo = assignTo;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public String getMilestoneName() {
		return milestoneName;
	}

	public void setMilestoneName(String milestoneName) {
		this.milestoneName = milestoneName;
	}

	public short getRepeativeType() {
		return repeativeType;
	}

	public void setRepeativeType(short repeativeType) {
		this.repeativeType = repeativeType;
	}

	public Integer getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(Integer parentTaskId) {
		this.parentTaskId = parentTaskId;
	}
}
