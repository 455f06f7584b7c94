/*
 * Serializable bean for one year and month, carrying an int array of days and a String array of
 * descriptions.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class HolidayMonthDTO implements Serializable {
	private int _year;
	private int _month;
	/**
	 * Both arrays are stored as given; nothing here checks the month, the day values or that the
	 * two arrays have the same length.
	 */
	private int[] _daysOfMonth;
	private String[] _descriptions;
	
	public int getYear() {
		return _year;
	}
	
	public void setYear(int year) {
		_year = year;
	}
	
	public int getMonth() {
		return _month;
	}
	
	public void setMonth(int month) {
		_month = month;
	}
	
	public int[] getDaysOfMonth() {
		return _daysOfMonth;
	}
	
	public void setDaysOfMonth(int[] daysOfMonth) {
		_daysOfMonth = daysOfMonth;
	}
	
	public String[] getDescriptions() {
		return _descriptions;
	}
	
	public void setDescriptions(String[] descriptions) {
		_descriptions = descriptions;
	}
}
