/*
 * Returns tag tasks as a list of TWKTagTask with an int total that is not derived from the list's
 * size.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerTagTasksResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKTagTask> tasks;
	private int total;

	public List<TWKTagTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKTagTask> tasks) {
		this.tasks = tasks;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
