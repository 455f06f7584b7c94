/*
 * Returns the outcome of a task update: log entries, a nullable last-reply member id, the task's
 * subtasks and an int order array.
 */
package com.vp.task.model;

public class TWKTaskManagerUpdateTaskResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKLog[] log;
	private Integer lastReplyMember;
	private TWKTask[] subTasks;
	/**
	 * order and subTasks are independent arrays held by reference; nothing here checks their
	 * lengths against each other.
	 */
	private int[] order;

	public TWKLog[] getLog() {
		return log;
	}

	public void setLog(TWKLog[] log) {
		this.log = log;
	}

	public Integer getLastReplyMember() {
		return lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this.lastReplyMember = lastReplyMember;
	}

	public TWKTask[] getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(TWKTask[] subTasks) {
		this.subTasks = subTasks;
	}

	public int[] getOrder() {
		return order;
	}

	public void setOrder(int[] order) {
		this.order = order;
	}
}
