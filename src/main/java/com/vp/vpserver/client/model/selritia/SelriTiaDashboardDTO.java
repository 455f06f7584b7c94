/*
 * Serializable dashboard data holding an array of NotificationDTO, a nullable Integer telling from
 * where notifications are shown, and three int update counters for followed, topic and shared
 * updates.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class SelriTiaDashboardDTO implements Serializable {
    private NotificationDTO[] _notifications;
    /**
     * Boxed so that it can be null, which stays distinct from 0.
     */
    private Integer _showNotificationsFrom;
    /**
     * The three counters are primitive ints that default to 0. Their setters use this. because the
     * parameters share the field names.
     */
    private int followedUpdatesCount;
    private int topicsUpdatesCount;
    private int sharedUpdatesCount;

    public NotificationDTO[] getNotifications() {
        return _notifications;
    }

    public void setNotifications(NotificationDTO[] notifications) {
        _notifications = notifications;
    }

    public Integer getShowNotificationsFrom() {
        return _showNotificationsFrom;
    }

    public void setShowNotificationsFrom(Integer showNotificationsFrom) {
        _showNotificationsFrom = showNotificationsFrom;
    }

    public int getFollowedUpdatesCount() {
        return followedUpdatesCount;
    }

    public void setFollowedUpdatesCount(int followedUpdatesCount) {
        this.followedUpdatesCount = followedUpdatesCount;
    }

    public int getTopicsUpdatesCount() {
        return topicsUpdatesCount;
    }

    public void setTopicsUpdatesCount(int topicsUpdatesCount) {
        this.topicsUpdatesCount = topicsUpdatesCount;
    }

    public int getSharedUpdatesCount() {
        return sharedUpdatesCount;
    }

    public void setSharedUpdatesCount(int sharedUpdatesCount) {
        this.sharedUpdatesCount = sharedUpdatesCount;
    }
}
