/*
 * Lists holidays within one year and month as an array of days and an array of descriptions.
 */
package com.vp.vpserver.shared.uexceler;

public class UxHolidayMonthDTO implements java.io.Serializable {
	private int year;
	private int month;
	/**
	 * The two arrays are separate and nothing checks that their lengths match, so pairing
	 * daysOfMonth[i] with descriptions[i] is left to the reader.
	 */
	private int[] daysOfMonth;
	private String[] descriptions;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int[] getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDaysOfMonth(int[] daysOfMonth) {
		this.daysOfMonth = daysOfMonth;
	}

	public String[] getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String[] descriptions) {
		this.descriptions = descriptions;
	}
}
