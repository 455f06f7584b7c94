/*
 * Result wrapping the assigned task created for a member; the field stays null until setTask is
 * called.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateMemberTaskResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKAssignedTask task;

	public TWKAssignedTask getTask() {
		return task;
	}

	public void setTask(TWKAssignedTask task) {
		this.task = task;
	}
}
