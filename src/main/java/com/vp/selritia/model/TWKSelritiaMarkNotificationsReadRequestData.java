/*
 * Carries one notification id as a primitive int, so an unset id reads as 0.
 */
package com.vp.selritia.model;

public class TWKSelritiaMarkNotificationsReadRequestData extends TWKSelritiaRequestData {

	private int notificationId;

	public int getNotificationId() {
		return notificationId;
	}
}
