/*
 * Request data with a task id, a repeat type and weekday, day and month values, all ints.
 * TWKRepeativeSetting holds the last three as shorts, so copying them over needs a cast that keeps
 * only the low 16 bits; 70000, for example, becomes 4464.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeRepeativeSettingRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int taskId;
	private int type;
	private int weekday;
	private int day;
	private int month;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeekday() {
		return weekday;
	}

	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
}
