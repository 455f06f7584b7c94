/*
 * Holds the reply to an assignee change as a serializable pair: an array of log entries and a
 * nullable member id. Both can be filled through the two-argument constructor or through the
 * setters.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ChangeAssigneeResult implements Serializable {

	private LogDTO[] _logs;
	private Integer _lastReplyMember;

	public ChangeAssigneeResult() {
		super();
	}

	/**
	 * Stores the given array reference as it is, without copying, so later edits to the caller's
	 * array show through the getter.
	 */
	public ChangeAssigneeResult(LogDTO[] logs, Integer lastReplyMember) {
		super();
		this._logs = logs;
		this._lastReplyMember = lastReplyMember;
	}

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}

	public Integer getLastReplyMember() {
		return _lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this._lastReplyMember = lastReplyMember;
	}
}
