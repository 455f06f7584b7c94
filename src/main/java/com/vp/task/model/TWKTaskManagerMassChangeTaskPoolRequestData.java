/*
 * Request payload moving several tasks in a project to one task pool, with a short code choosing
 * how project-change errors are handled.
 */
package com.vp.task.model;

public class TWKTaskManagerMassChangeTaskPoolRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	/**
	 * Stored as the caller's array, not a copy.
	 */
	private int[] taskIds;
	private int taskPoolId;
	/**
	 * Primitive short, so an unset value is 0; its meaning is decided by the code that reads it.
	 */
	private short projectChangeErrorHandling;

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

	public int getTaskPoolId() {
		return taskPoolId;
	}

	public void setTaskPoolId(int taskPoolId) {
		this.taskPoolId = taskPoolId;
	}

	public short getProjectChangeErrorHandling() {
		return projectChangeErrorHandling;
	}

	public void setProjectChangeErrorHandling(short projectChangeErrorHandling) {
		this.projectChangeErrorHandling = projectChangeErrorHandling;
	}
}
