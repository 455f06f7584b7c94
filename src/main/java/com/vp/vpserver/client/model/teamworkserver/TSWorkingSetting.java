/*
 * Stores which weekdays count as working days, plus a predefined holiday profile string. Each
 * setter skips a value that isEqual reports as unchanged, and otherwise stores it and calls
 * modified(), so rewriting a default does not mark the object as changed.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSWorkingSetting extends AbstractWebDevModel {

	/**
	 * A new instance starts with Monday through Friday true and Saturday and Sunday false, so an
	 * object no setter has touched has five days set and two cleared.
	 */
	private boolean monday = true;
	private boolean tuesday = true;
	private boolean wednesday = true;
	private boolean thursday = true;
	private boolean friday = true;
	private boolean saturday = false;
	private boolean sunday = false;
	/**
	 * Has no initializer, so it stays null until setPredefinedHolidayProfile stores a value.
	 */
	private String predefinedHolidayProfile;


	public boolean getMonday() {
		return monday;
	}

	/**
	 * Example: setMonday(true) on a new instance returns early when isEqual matches it against the
	 * stored true, so modified() is not called; setMonday(false) then stores false and calls
	 * modified().
	 */
	public void setMonday(boolean monday) {
		if (isEqual(this.monday, monday)) {
			return;
		}
		this.monday = monday;
		modified();
	}


	public boolean getTuesday() {
		return tuesday;
	}

	public void setTuesday(boolean tuesday) {
		if (isEqual(this.tuesday, tuesday)) {
			return;
		}
		this.tuesday = tuesday;
		modified();
	}


	public boolean getWednesday() {
		return wednesday;
	}

	public void setWednesday(boolean wednesday) {
		if (isEqual(this.wednesday, wednesday)) {
			return;
		}
		this.wednesday = wednesday;
		modified();
	}


	public boolean getThursday() {
		return thursday;
	}

	public void setThursday(boolean thursday) {
		if (isEqual(this.thursday, thursday)) {
			return;
		}
		this.thursday = thursday;
		modified();
	}


	public boolean getFriday() {
		return friday;
	}

	public void setFriday(boolean friday) {
		if (isEqual(this.friday, friday)) {
			return;
		}
		this.friday = friday;
		modified();
	}


	public boolean getSaturday() {
		return saturday;
	}

	public void setSaturday(boolean saturday) {
		if (isEqual(this.saturday, saturday)) {
			return;
		}
		this.saturday = saturday;
		modified();
	}


	public boolean getSunday() {
		return sunday;
	}

	public void setSunday(boolean sunday) {
		if (isEqual(this.sunday, sunday)) {
			return;
		}
		this.sunday = sunday;
		modified();
	}


	public String getPredefinedHolidayProfile() {
		return predefinedHolidayProfile;
	}

	public void setPredefinedHolidayProfile(String predefinedHolidayProfile) {
		if (isEqual(this.predefinedHolidayProfile, predefinedHolidayProfile)) {
			return;
		}
		this.predefinedHolidayProfile = predefinedHolidayProfile;
		modified();
	}


}
