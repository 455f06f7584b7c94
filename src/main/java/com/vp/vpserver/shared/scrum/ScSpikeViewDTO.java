/*
 * Pairs a project configuration with an array of spike user stories. Each story carries its own
 * spike position alongside the fields it inherits as a user story.
 */
package com.vp.vpserver.shared.scrum;

public class ScSpikeViewDTO implements java.io.Serializable {
	private ScProjectConfigDTO projectConfig;
	private ScSpikeUserStoryDTO[] spikeUserStories;

	public ScProjectConfigDTO getProjectConfig() {
		return projectConfig;
	}

	public void setProjectConfig(ScProjectConfigDTO projectConfig) {
		this.projectConfig = projectConfig;
	}

	public ScSpikeUserStoryDTO[] getSpikeUserStories() {
		return spikeUserStories;
	}

	public void setSpikeUserStories(ScSpikeUserStoryDTO[] spikeUserStories) {
		this.spikeUserStories = spikeUserStories;
	}
}
