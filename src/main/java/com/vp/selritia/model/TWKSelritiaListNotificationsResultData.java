/*
 * Result data holding a single notification list, set through its only setter before the result is
 * serialized.
 */
package com.vp.selritia.model;

public class TWKSelritiaListNotificationsResultData extends TWKSelritiaResultData {

	private TWKNotificationList notificationList;

	public void setNotificationList(TWKNotificationList notificationList) {
		this.notificationList = notificationList;
	}
}
