/*
 * Returns a rebuilt-project-list flag, a TWKTask subtask array and an int order array for a
 * milestone change.
 */
package com.vp.task.model;

public class TWKTaskManagerProjectChangeMilestoneResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private boolean projectListRebuilt;
	private TWKTask[] subTasks;
	/**
	 * Kept as its own array beside subTasks; the setters store the references given, so nothing
	 * here ties the two lengths together.
	 */
	private int[] order;

	public boolean isProjectListRebuilt() {
		return projectListRebuilt;
	}

	public void setProjectListRebuilt(boolean projectListRebuilt) {
		this.projectListRebuilt = projectListRebuilt;
	}

	public TWKTask[] getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(TWKTask[] subTasks) {
		this.subTasks = subTasks;
	}

	public int[] getOrder() {
		return order;
	}

	public void setOrder(int[] order) {
		this.order = order;
	}
}
