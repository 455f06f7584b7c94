/*
 * Request payload pairing a project id with a task id, both primitive ints, to look up a task's
 * project data; unset ids read 0.
 */
package com.vp.task.model;

public class TWKTaskManagerGetTaskProjectRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int projectId;
	private int taskId;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
}
