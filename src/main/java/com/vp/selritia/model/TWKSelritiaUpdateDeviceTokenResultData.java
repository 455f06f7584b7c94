/*
 * Returns one updated flag, false unless setUpdated(true) is called.
 */
package com.vp.selritia.model;

public class TWKSelritiaUpdateDeviceTokenResultData extends TWKSelritiaResultData {

	private boolean updated;

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
