/*
 * Result wrapping a single TWKTaskProject, returned exactly as set and null when setTaskProject
 * was never called.
 */
package com.vp.task.model;

public class TWKTaskManagerGetTaskProjectResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTaskProject taskProject;

	public TWKTaskProject getTaskProject() {
		return taskProject;
	}

	public void setTaskProject(TWKTaskProject taskProject) {
		this.taskProject = taskProject;
	}
}
