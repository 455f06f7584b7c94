/*
 * Records which weekdays count as working days, with one boolean per day, plus an array of
 * HolidayMonthDTO entries. Every day flag starts false, so a fresh instance marks all seven days
 * as non-working until the setters turn them on. The holiday array stays null until setHolidays is
 * called.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class WorkingSettingDTO implements Serializable {

	/**
	 * The seven flags are independent, and nothing here requires at least one of them to be true.
	 */
	private boolean _monday;
	private boolean _tuesday;
	private boolean _wednesday;
	private boolean _thursday;
	private boolean _friday;
	private boolean _saturday;
	private boolean _sunday;
	
	//task holidays, customized holidays
	private HolidayMonthDTO[] _holidays;

	public boolean isMonday() {
		return _monday;
	}

	public void setMonday(boolean monday) {
		this._monday = monday;
	}

	public boolean isTuesday() {
		return _tuesday;
	}

	public void setTuesday(boolean tuesday) {
		this._tuesday = tuesday;
	}

	public boolean isWednesday() {
		return _wednesday;
	}

	public void setWednesday(boolean wednesday) {
		this._wednesday = wednesday;
	}

	public boolean isThursday() {
		return _thursday;
	}

	public void setThursday(boolean thursday) {
		this._thursday = thursday;
	}

	public boolean isFriday() {
		return _friday;
	}

	public void setFriday(boolean friday) {
		this._friday = friday;
	}

	public boolean isSaturday() {
		return _saturday;
	}

	public void setSaturday(boolean saturday) {
		this._saturday = saturday;
	}

	public boolean isSunday() {
		return _sunday;
	}

	public void setSunday(boolean sunday) {
		this._sunday = sunday;
	}

	public HolidayMonthDTO[] getHolidays() {
		return _holidays;
	}

	public void setHolidays(HolidayMonthDTO[] holidays) {
		this._holidays = holidays;
	}
	
}
