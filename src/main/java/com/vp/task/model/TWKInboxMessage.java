/*
 * Serializable inbox entry: a message id, the task id and subject it refers to, an array of
 * TWKMessageLog entries, int tag ids, a total log count and three flags (follow, unread, remind).
 * It holds values only, and both arrays are handed back as the stored references.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKInboxMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean follow;
	private TWKMessageLog[] logs;
	private int messageId;
	/**
	 * Tags are plain int ids, not tag objects, so the names and colours have to come from
	 * elsewhere, for example TWKTagLookup.
	 */
	private int[] tags;
	private int taskId;
	private String taskSubject;
	/**
	 * Stored apart from logs and never derived from it. totalLogCount may be 20 while logs holds 3
	 * entries, so logs.length would give 3, not 20.
	 */
	private int totalLogCount;
	private boolean unread;
	private boolean remind;

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public TWKMessageLog[] getLogs() {
		return logs;
	}

	public void setLogs(TWKMessageLog[] logs) {
		this.logs = logs;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int[] getTags() {
		return tags;
	}

	public void setTags(int[] tags) {
		this.tags = tags;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTaskSubject() {
		return taskSubject;
	}

	public void setTaskSubject(String taskSubject) {
		this.taskSubject = taskSubject;
	}

	public int getTotalLogCount() {
		return totalLogCount;
	}

	public void setTotalLogCount(int totalLogCount) {
		this.totalLogCount = totalLogCount;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}
}
