/*
 * Returns one success flag, which stays false unless setSuccess(true) is called.
 */
package com.vp.selritia.model;

public class TWKSelritiaOfflineResultData extends TWKSelritiaResultData {

	private boolean success;

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
