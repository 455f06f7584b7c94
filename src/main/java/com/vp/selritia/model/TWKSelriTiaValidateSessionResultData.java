/*
 * Result data holding one valid flag, which stays false until setValid is called.
 */
package com.vp.selritia.model;

public class TWKSelriTiaValidateSessionResultData extends TWKSelritiaResultData {

	private boolean valid;

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
