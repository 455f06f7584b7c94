/*
 * Page of notifications with three per-category update counts and an optional
 * showNotificationsFrom value.
 */
package com.vp.selritia.model;

public class TWKNotificationList implements java.io.Serializable {

	/**
	 * A boxed Integer that can be null, unlike the three int counts, which read 0 until set.
	 */
	private Integer showNotificationsFrom;
	private int followedUpdatesCount;
	private int topicsUpdatesCount;
	private int sharedUpdatesCount;
	private TWKNotification[] notifications;

	public void setShowNotificationsFrom(Integer showNotificationsFrom) {
		this.showNotificationsFrom = showNotificationsFrom;
	}

	public void setFollowedUpdatesCount(int followedUpdatesCount) {
		this.followedUpdatesCount = followedUpdatesCount;
	}

	public void setTopicsUpdatesCount(int topicsUpdatesCount) {
		this.topicsUpdatesCount = topicsUpdatesCount;
	}

	public void setSharedUpdatesCount(int sharedUpdatesCount) {
		this.sharedUpdatesCount = sharedUpdatesCount;
	}

	public void setNotifications(TWKNotification[] notifications) {
		this.notifications = notifications;
	}
}
