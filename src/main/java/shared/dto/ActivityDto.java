/*
 * Holds an activity's id and the time it was last updated.
 */
package shared.dto;

import java.io.Serializable;

/**
 * A team activity.
 */
public class ActivityDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityId;
	/**
	 * Stays 0 when it is never set, since a primitive long cannot be null.
	 */
	private long lastUpdatedAt;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public long getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setLastUpdatedAt(long lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
}
