/*
 * Request payload bounding a holiday-month lookup by two primitive long values, from and to, each
 * 0 when not set.
 */
package com.vp.task.model;

public class TWKTaskManagerGetHolidayMonthsRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private long from;
	private long to;

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}
}
