/*
 * Result carrying a list of TWKAssignedTask and a reloaded flag. The list reference is stored as
 * given and stays null until setTasks is called.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerAssignedTasksResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private boolean reloaded;
	private List<TWKAssignedTask> tasks;

	public boolean isReloaded() {
		return reloaded;
	}

	public void setReloaded(boolean reloaded) {
		this.reloaded = reloaded;
	}

	public List<TWKAssignedTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKAssignedTask> tasks) {
		this.tasks = tasks;
	}
}
