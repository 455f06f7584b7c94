/*
 * Result data wrapping a TWKNotificationDetail, which bundles the notification with its contents,
 * replies and related parts.
 */
package com.vp.selritia.model;

public class TWKSelriTiaOpenNotificationResultData extends TWKSelritiaResultData {

	private TWKNotificationDetail notificationDetail;

	public void setNotificationDetail(TWKNotificationDetail notificationDetail) {
		this.notificationDetail = notificationDetail;
	}
}
