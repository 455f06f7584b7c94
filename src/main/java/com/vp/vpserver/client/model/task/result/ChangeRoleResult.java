/*
 * Holds the reply to a role change as a serializable pair: an array of log entries and a nullable
 * Integer for the new assignee.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ChangeRoleResult implements Serializable {

	private LogDTO[] _logs;
	/**
	 * Boxed rather than a primitive int, so it can be null when no value is given and stays null
	 * after the no-argument constructor.
	 */
	private Integer _newAssignee;

	public ChangeRoleResult() {
		super();
	}

	public ChangeRoleResult(LogDTO[] logs, Integer newAssignee) {
		super();
		this._logs = logs;
		this._newAssignee = newAssignee;
	}

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}

	public Integer getNewAssignee() {
		return _newAssignee;
	}

	public void setNewAssignee(Integer newAssignee) {
		this._newAssignee = newAssignee;
	}
}
