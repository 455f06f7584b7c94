/*
 * Request payload carrying a task id, a member id and a boolean follow flag; all three are
 * primitives, so unset fields read as 0 or false.
 */
package com.vp.task.model;

public class TWKTaskManagerFollowTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	/**
	 * The flag is sent exactly as set and has no third, unset state.
	 */
	private boolean follow;
	private int memberId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
