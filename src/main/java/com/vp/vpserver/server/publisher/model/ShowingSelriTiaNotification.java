/*
 * Holds the numeric id of the notification a client is viewing; it is zero until set.
 */
package com.vp.vpserver.server.publisher.model;

public class ShowingSelriTiaNotification
{
	public int getNotificationId()
	{
		return _notificationId;
	}
	public void setNotificationId(int notificationId)
	{
		_notificationId = notificationId;
	}
	private int _notificationId;
}
