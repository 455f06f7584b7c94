/*
 * Carries the fields of a milestone change for tasks of one project: the project id, the task ids
 * as an int array, the target milestone id and an optional task id to place them before.
 */
package com.vp.task.model;

public class TWKTaskManagerProjectChangeMilestoneRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private int[] taskIds;
	private int milestoneId;
	/**
	 * Integer so it can be null, unlike the int fields, which read 0 when unset.
	 */
	private Integer beforeTaskId;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(int[] taskIds) {
		this.taskIds = taskIds;
	}

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public Integer getBeforeTaskId() {
		return beforeTaskId;
	}

	public void setBeforeTaskId(Integer beforeTaskId) {
		this.beforeTaskId = beforeTaskId;
	}
}
