/*
 * Result carrying one TWKRepeativeSetting of day, month and weekday. It stays null until
 * setRepeativeSetting is called.
 */
package com.vp.task.model;

public class TWKTaskManagerChangeRepeativeSettingResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKRepeativeSetting repeativeSetting;

	public TWKRepeativeSetting getRepeativeSetting() {
		return repeativeSetting;
	}

	public void setRepeativeSetting(TWKRepeativeSetting repeativeSetting) {
		this.repeativeSetting = repeativeSetting;
	}
}
