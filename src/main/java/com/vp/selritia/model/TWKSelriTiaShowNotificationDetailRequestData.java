/*
 * Request naming one notification by int id, with a getter only.
 */
package com.vp.selritia.model;

public class TWKSelriTiaShowNotificationDetailRequestData extends TWKSelritiaRequestData {

	private int notificationId;

	public int getNotificationId() {
		return notificationId;
	}
}
