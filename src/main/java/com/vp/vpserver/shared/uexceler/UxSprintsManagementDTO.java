/*
 * Pairs an array of UxSprintDTO with a string array of the user stories in the working sprint;
 * UxRefreshData carries a string array under the same name.
 */
package com.vp.vpserver.shared.uexceler;

public class UxSprintsManagementDTO implements java.io.Serializable {
	private UxSprintDTO[] sprints;
	private String[] userStoriesInWorkingSprint;

	public UxSprintDTO[] getSprints() {
		return sprints;
	}

	public void setSprints(UxSprintDTO[] sprints) {
		this.sprints = sprints;
	}

	public String[] getUserStoriesInWorkingSprint() {
		return userStoriesInWorkingSprint;
	}

	public void setUserStoriesInWorkingSprint(String[] userStoriesInWorkingSprint) {
		this.userStoriesInWorkingSprint = userStoriesInWorkingSprint;
	}
}
