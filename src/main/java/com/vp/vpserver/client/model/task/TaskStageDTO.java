/*
 * Describes one stage of a task with its id, subject, assignee, due date and a completion flag.
 * The assignee and due date are wrappers, so null can mean none set, and _completed starts false.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskStageDTO implements Serializable {

	private int _stageId;
	private String _subject;
	private Integer _assignTo;
	private Long _dueDate;
	private boolean _completed;
	
	public int getStageId() {
		return _stageId;
	}
	public void setStageId(int stageId) {
		this._stageId = stageId;
	}
	public String getSubject() {
		return _subject;
	}
	public void setSubject(String subject) {
		this._subject = subject;
	}
	public Integer getAssignTo() {
		return _assignTo;
	}
	public void setAssignTo(Integer assignTo) {
		this._assignTo = assignTo;
	}
	public Long getDueDate() {
		return _dueDate;
	}
	public void setDueDate(Long dueDate) {
		this._dueDate = dueDate;
	}
	public boolean isCompleted() {
		return _completed;
	}
	public void setCompleted(boolean completed) {
		this._completed = completed;
	}
}
