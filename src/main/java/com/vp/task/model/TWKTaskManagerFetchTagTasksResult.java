/*
 * Result returning a list of TWKTagTask entries, which may be null, plus a reloaded flag that
 * stays false unless setReloaded(true) is called.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerFetchTagTasksResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKTagTask> tasks;
	private boolean reloaded;

	public List<TWKTagTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKTagTask> tasks) {
		this.tasks = tasks;
	}

	public boolean isReloaded() {
		return reloaded;
	}

	public void setReloaded(boolean reloaded) {
		this.reloaded = reloaded;
	}
}
