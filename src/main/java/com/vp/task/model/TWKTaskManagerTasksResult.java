/*
 * Returns a list of TWKTask with a reloaded flag, which reads false when never set, beside the
 * base result fields.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerTasksResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private boolean reloaded;
	private List<TWKTask> tasks;

	public boolean isReloaded() {
		return reloaded;
	}

	public void setReloaded(boolean reloaded) {
		this.reloaded = reloaded;
	}

	public List<TWKTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKTask> tasks) {
		this.tasks = tasks;
	}
}
