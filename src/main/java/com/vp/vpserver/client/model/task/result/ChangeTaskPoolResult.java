/*
 * Holds the reply to moving a task to another pool as a serializable bundle: log entries, sub-task
 * records, an int order array and a nullable member id. Only the default constructor exists, so
 * each field is filled through its own setter.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ChangeTaskPoolResult implements Serializable {

	private LogDTO[] _logs;
	private TaskDTO[] _subTasks;
	/**
	 * Unset arrays stay null rather than empty, so readers must check them before iterating.
	 */
	private int[] _order;
	private Integer _lastReplyMember;

	public LogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(LogDTO[] logs) {
		_logs = logs;
	}

	public TaskDTO[] getSubTasks() {
		return _subTasks;
	}

	public void setSubTasks(TaskDTO[] subTasks) {
		_subTasks = subTasks;
	}

	public int[] getOrder() {
		return _order;
	}

	public void setOrder(int[] order) {
		_order = order;
	}

	public Integer getLastReplyMember() {
		return _lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		_lastReplyMember = lastReplyMember;
	}
}
