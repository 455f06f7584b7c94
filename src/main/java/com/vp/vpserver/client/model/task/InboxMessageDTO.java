/*
 * Serializable bean for one inbox entry: a message id, the task id and subject it refers to, tag
 * ids, a log count, MessageLogDTO entries and three flags.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class InboxMessageDTO implements Serializable {
	private int _messageId;
	private int _taskId;
	private String _taskSubject;
	
	/**
	 * Tag ids as primitive ints, unlike the Integer[] that AbstractLogDTO uses for tag changes.
	 */
	private int[] _tags;
	
	/**
	 * Set separately from _logs, so it may differ from _logs.length; nothing here derives one from
	 * the other.
	 */
	private int _totalLogCount;
	
	private MessageLogDTO[] _logs;

	/**
	 * The three flags read false until set.
	 */
	private boolean _follow;
	private boolean _unread;
	private boolean _remind;

	public int getMessageId() {
		return _messageId;
	}

	public void setMessageId(int messageId) {
		_messageId = messageId;
	}

	public int getTaskId() {
		return _taskId;
	}

	public void setTaskId(int taskId) {
		_taskId = taskId;
	}

	public String getTaskSubject() {
		return _taskSubject;
	}

	public void setTaskSubject(String taskSubject) {
		_taskSubject = taskSubject;
	}

	public int[] getTags() {
		return _tags;
	}

	public void setTags(int[] tags) {
		_tags = tags;
	}
	
	public boolean isFollow() {
		return _follow;
	}

	public void setFollow(boolean follow) {
		this._follow = follow;
	}

	public boolean isUnread() {
		return _unread;
	}
	
	public void setUnread(boolean unread) {
		_unread = unread;
	}
	
	public boolean isRemind() {
		return _remind;
	}

	public void setRemind(boolean remind) {
		this._remind = remind;
	}

	public int getTotalLogCount() {
		return _totalLogCount;
	}

	public void setTotalLogCount(int totalLogCount) {
		_totalLogCount = totalLogCount;
	}

	
	public MessageLogDTO[] getLogs() {
		return _logs;
	}

	public void setLogs(MessageLogDTO[] dtos) {
		_logs = dtos;
	}
	
}
