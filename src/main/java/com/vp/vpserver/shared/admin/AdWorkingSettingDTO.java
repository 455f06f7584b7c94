/*
 * Carries an on/off flag for each weekday from Monday to Sunday, plus a holiday profile string,
 * with a plain getter and setter for each. The object only holds state and checks nothing.
 */
package com.vp.vpserver.shared.admin;

public class AdWorkingSettingDTO implements java.io.Serializable {
	/**
	 * Each day flag is a primitive boolean, so a newly built instance reports every day as false
	 * until that day's setter runs.
	 */
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;
	private boolean sunday;
	/**
	 * Null until set. The setter stores whatever string it is given, including null or an empty
	 * string.
	 */
	private String predefinedHolidayProfile;

	public boolean isMonday() {
		return monday;
	}

	public void setMonday(boolean monday) {
		this.monday = monday;
	}

	public boolean isTuesday() {
		return tuesday;
	}

	public void setTuesday(boolean tuesday) {
		this.tuesday = tuesday;
	}

	public boolean isWednesday() {
		return wednesday;
	}

	public void setWednesday(boolean wednesday) {
		this.wednesday = wednesday;
	}

	public boolean isThursday() {
		return thursday;
	}

	public void setThursday(boolean thursday) {
		this.thursday = thursday;
	}

	public boolean isFriday() {
		return friday;
	}

	public void setFriday(boolean friday) {
		this.friday = friday;
	}

	public boolean isSaturday() {
		return saturday;
	}

	public void setSaturday(boolean saturday) {
		this.saturday = saturday;
	}

	public boolean isSunday() {
		return sunday;
	}

	public void setSunday(boolean sunday) {
		this.sunday = sunday;
	}

	public String getPredefinedHolidayProfile() {
		return predefinedHolidayProfile;
	}

	public void setPredefinedHolidayProfile(String predefinedHolidayProfile) {
		this.predefinedHolidayProfile = predefinedHolidayProfile;
	}
}
