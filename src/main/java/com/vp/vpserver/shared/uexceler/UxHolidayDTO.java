/*
 * Describes a working calendar with one boolean per weekday, Sunday through Saturday, marking
 * whether that day is a working day, plus an array of holiday months.
 */
package com.vp.vpserver.shared.uexceler;

public class UxHolidayDTO implements java.io.Serializable {
	/**
	 * All seven flags start false, so a new instance has no working days at all, and a sender must
	 * set each working day to true explicitly.
	 */
	private boolean workingDaySun;
	private boolean workingDayMon;
	private boolean workingDayTue;
	private boolean workingDayWed;
	private boolean workingDayThu;
	private boolean workingDayFri;
	private boolean workingDaySat;
	/**
	 * Each entry is a UxHolidayMonthDTO that lists holiday days for one year and month. The array
	 * is stored by reference and is null until set, so readers must check it for null first.
	 */
	private UxHolidayMonthDTO[] holidayMonths;

	public boolean isWorkingDaySun() {
		return workingDaySun;
	}

	public void setWorkingDaySun(boolean workingDaySun) {
		this.workingDaySun = workingDaySun;
	}

	public boolean isWorkingDayMon() {
		return workingDayMon;
	}

	public void setWorkingDayMon(boolean workingDayMon) {
		this.workingDayMon = workingDayMon;
	}

	public boolean isWorkingDayTue() {
		return workingDayTue;
	}

	public void setWorkingDayTue(boolean workingDayTue) {
		this.workingDayTue = workingDayTue;
	}

	public boolean isWorkingDayWed() {
		return workingDayWed;
	}

	public void setWorkingDayWed(boolean workingDayWed) {
		this.workingDayWed = workingDayWed;
	}

	public boolean isWorkingDayThu() {
		return workingDayThu;
	}

	public void setWorkingDayThu(boolean workingDayThu) {
		this.workingDayThu = workingDayThu;
	}

	public boolean isWorkingDayFri() {
		return workingDayFri;
	}

	public void setWorkingDayFri(boolean workingDayFri) {
		this.workingDayFri = workingDayFri;
	}

	public boolean isWorkingDaySat() {
		return workingDaySat;
	}

	public void setWorkingDaySat(boolean workingDaySat) {
		this.workingDaySat = workingDaySat;
	}

	public UxHolidayMonthDTO[] getHolidayMonths() {
		return holidayMonths;
	}

	public void setHolidayMonths(UxHolidayMonthDTO[] holidayMonths) {
		this.holidayMonths = holidayMonths;
	}
}
