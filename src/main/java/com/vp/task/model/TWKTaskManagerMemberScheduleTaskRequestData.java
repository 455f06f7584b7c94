/*
 * Request payload scheduling tasks for a member: an array of task ids, an int schedule type and an
 * optional beforeTaskId for placement.
 */
package com.vp.task.model;

public class TWKTaskManagerMemberScheduleTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int memberId;
	private int[] taskIds;
	private int scheduleType;
	/**
	 * Boxed, so null can mean no beforeTaskId, which an int defaulting to 0 could not express.
	 */
	private Integer beforeTaskId;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(int[] taskIds) {
		this.taskIds = taskIds;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}

	public Integer getBeforeTaskId() {
		return beforeTaskId;
	}

	public void setBeforeTaskId(Integer beforeTaskId) {
		this.beforeTaskId = beforeTaskId;
	}
}
