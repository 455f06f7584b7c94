/*
 * Lists the choices for filtering user stories: arrays of activity cards, user task cards and
 * releases, where each release carries its epic ids and an optional date.
 */
package com.vp.vpserver.shared.scrum;

public class ScUserStoryFilterOptionDTO implements java.io.Serializable {
	private ScCardDTO[] activities;
	private ScCardDTO[] userTasks;
	private ScReleaseDTO[] releases;

	public ScCardDTO[] getActivities() {
		return activities;
	}

	public void setActivities(ScCardDTO[] activities) {
		this.activities = activities;
	}

	public ScCardDTO[] getUserTasks() {
		return userTasks;
	}

	public void setUserTasks(ScCardDTO[] userTasks) {
		this.userTasks = userTasks;
	}

	public ScReleaseDTO[] getReleases() {
		return releases;
	}

	public void setReleases(ScReleaseDTO[] releases) {
		this.releases = releases;
	}
}
