/*
 * Log entry record with a getter and setter for each field, so code can both build and read it.
 * Its optional parts are boxed and null when absent, while id, log time and type are primitives
 * that read 0 when unset.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKAbstractLog implements Serializable {
	/**
	 * A fixed serialVersionUID keeps data written before a compatible field change readable.
	 * Without it, Java derives one from the class shape, and any such change makes old data fail
	 * to load.
	 */
	private static final long serialVersionUID = 1L;

	private TWKTaskAttachment[] attachments;
	private Long changeDueDate;
	/**
	 * Elements are boxed Integers, so the array may hold null entries, unlike an int array.
	 */
	private Integer[] changeTags;
	private String content;
	private int id;
	/**
	 * A long whose unit this class does not fix.
	 */
	private long logAt;
	private short type;
	private Integer projectId;
	private Integer milestoneId;

	public TWKTaskAttachment[] getAttachments() {
		return attachments;
	}

	public void setAttachments(TWKTaskAttachment[] attachments) {
		this.attachments = attachments;
	}

	public Long getChangeDueDate() {
		return changeDueDate;
	}

	public void setChangeDueDate(Long changeDueDate) {
		this.changeDueDate = changeDueDate;
	}

	public Integer[] getChangeTags() {
		return changeTags;
	}

	public void setChangeTags(Integer[] changeTags) {
		this.changeTags = changeTags;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getLogAt() {
		return logAt;
	}

	public void setLogAt(long logAt) {
		this.logAt = logAt;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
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
