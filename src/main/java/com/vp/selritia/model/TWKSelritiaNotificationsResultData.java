/*
 * Result data returning a plain array of notifications, unlike the list wrapper in the
 * list-notifications result.
 */
package com.vp.selritia.model;

public class TWKSelritiaNotificationsResultData extends TWKSelritiaResultData {

	private TWKNotification[] notifications;

	public void setNotifications(TWKNotification[] notifications) {
		this.notifications = notifications;
	}
}
