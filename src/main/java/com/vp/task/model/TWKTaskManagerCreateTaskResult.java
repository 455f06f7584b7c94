/*
 * Result carrying the created task's TWKTaskDetail, which stays null until setTaskDetail supplies
 * it.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateTaskResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTaskDetail taskDetail;

	public TWKTaskDetail getTaskDetail() {
		return taskDetail;
	}

	public void setTaskDetail(TWKTaskDetail taskDetail) {
		this.taskDetail = taskDetail;
	}
}
