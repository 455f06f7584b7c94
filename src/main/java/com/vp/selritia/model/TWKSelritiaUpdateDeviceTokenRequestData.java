/*
 * Carries one device token string, which is null if the client does not send it.
 */
package com.vp.selritia.model;

public class TWKSelritiaUpdateDeviceTokenRequestData extends TWKSelritiaRequestData {

	private String deviceToken;

	public String getDeviceToken() {
		return deviceToken;
	}
}
