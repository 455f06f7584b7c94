/*
 * Holds an array of sprints, an array of user stories, and a flag for whether a closed sprint
 * exists.
 */
package com.vp.vpserver.shared.scrum;

public class ScSprintViewDTO implements java.io.Serializable {
	private boolean hasClosedSprint;
	private ScSprintDTO[] sprints;
	private ScUserStoryDTO[] userStories;

	/**
	 * The is-prefix plus the field name gives isHasClosedSprint, so bean tools see the property as
	 * hasClosedSprint.
	 */
	public boolean isHasClosedSprint() {
		return hasClosedSprint;
	}

	public void setHasClosedSprint(boolean hasClosedSprint) {
		this.hasClosedSprint = hasClosedSprint;
	}

	public ScSprintDTO[] getSprints() {
		return sprints;
	}

	public void setSprints(ScSprintDTO[] sprints) {
		this.sprints = sprints;
	}

	public ScUserStoryDTO[] getUserStories() {
		return userStories;
	}

	public void setUserStories(ScUserStoryDTO[] userStories) {
		this.userStories = userStories;
	}
}
