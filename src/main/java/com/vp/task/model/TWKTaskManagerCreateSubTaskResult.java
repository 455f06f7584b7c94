/*
 * Result wrapping the created sub-task as a TWKTask, null until setTask runs.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateSubTaskResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTask task;

	public TWKTask getTask() {
		return task;
	}

	public void setTask(TWKTask task) {
		this.task = task;
	}
}
