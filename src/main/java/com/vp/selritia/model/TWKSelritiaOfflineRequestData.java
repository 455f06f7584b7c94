/*
 * Carries one flag, logout, which reads false unless the client sets it.
 */
package com.vp.selritia.model;

public class TWKSelritiaOfflineRequestData extends TWKSelritiaRequestData {

	private boolean logout;

	public boolean isLogout() {
		return logout;
	}
}
