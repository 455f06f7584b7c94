/*
 * Serializable bean of three short values: day, month and weekday. The setters do no range checks,
 * so any short value is kept as given, including 0 when a value is never set.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKRepeativeSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	private short day;
	private short month;
	private short weekday;

	public short getDay() {
		return day;
	}

	public void setDay(short day) {
		this.day = day;
	}

	public short getMonth() {
		return month;
	}

	public void setMonth(short month) {
		this.month = month;
	}

	public short getWeekday() {
		return weekday;
	}

	public void setWeekday(short weekday) {
		this.weekday = weekday;
	}
}
