/*
 * Returns the tasks a search found as TWKSearchTask items, beside an int total that is stored
 * apart from the list.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerSearchTasksResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private int total;
	private List<TWKSearchTask> tasks;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<TWKSearchTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKSearchTask> tasks) {
		this.tasks = tasks;
	}
}
