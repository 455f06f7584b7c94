/*
 * Holds password rules as a master on flag and four per-rule switches. Three of the switches pair
 * with a value (minLen, initial and expiryDays), while charCatOn stands alone. The class itself
 * never applies the rules or checks the switches against their values.
 */
package com.vp.vpserver.shared.admin;

public class AdPasswordComplexityRulesDTO implements java.io.Serializable {
	private boolean on;
	private boolean charCatOn;
	private boolean minLenOn;
	private boolean initialOn;
	private boolean expiryDaysOn;
	/**
	 * Kept even while minLenOn is false. There is no bounds check here, so 0 or a negative length
	 * is stored as given.
	 */
	private int minLen;
	/**
	 * May be null, and nothing here checks it against minLen or the other rules.
	 */
	private String initial;
	/**
	 * Kept even while expiryDaysOn is false, and any int is stored as given.
	 */
	private int expiryDays;

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	public boolean isCharCatOn() {
		return charCatOn;
	}

	public void setCharCatOn(boolean charCatOn) {
		this.charCatOn = charCatOn;
	}

	public boolean isMinLenOn() {
		return minLenOn;
	}

	public void setMinLenOn(boolean minLenOn) {
		this.minLenOn = minLenOn;
	}

	public boolean isInitialOn() {
		return initialOn;
	}

	public void setInitialOn(boolean initialOn) {
		this.initialOn = initialOn;
	}

	public boolean isExpiryDaysOn() {
		return expiryDaysOn;
	}

	public void setExpiryDaysOn(boolean expiryDaysOn) {
		this.expiryDaysOn = expiryDaysOn;
	}

	public int getMinLen() {
		return minLen;
	}

	public void setMinLen(int minLen) {
		this.minLen = minLen;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public int getExpiryDays() {
		return expiryDays;
	}

	public void setExpiryDays(int expiryDays) {
		this.expiryDays = expiryDays;
	}
}
