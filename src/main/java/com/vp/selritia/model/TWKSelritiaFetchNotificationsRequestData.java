/*
 * Carries the client's current last row as a long. There is no setter, so only deserialization of
 * the request fills it.
 */
package com.vp.selritia.model;

public class TWKSelritiaFetchNotificationsRequestData extends TWKSelritiaRequestData {

	private long currentLastRow;

	public long getCurrentLastRow() {
		return currentLastRow;
	}
}
