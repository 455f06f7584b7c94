/*
 * Request data carrying a task id and a tag as a String, so the tag travels as text rather than as
 * an int id.
 */
package com.vp.task.model;

public class TWKTaskManagerAddTagRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private String tag;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
