/*
 * Extends UxUserStoryDTO with follower ids, an optional milestone id and name, tagged values and a
 * VpUserStoryDTO, and serves as the base class of UxUserStoryFullDetailDTO.
 */
package com.vp.vpserver.shared.uexceler;

import com.vp.vpserver.shared.uexceler.vp.VpUserStoryDTO;

public class UxUserStoryDetailDTO extends UxUserStoryDTO {
	/**
	 * This description field is separate from the one in UxUserStoryDTO; the accessors below
	 * override the parent's, so calls through them read and write only this field.
	 */
	private String description;
	private int[] followers;
	/**
	 * Is an Integer and may be null, so check it before unboxing.
	 */
	private Integer milestoneId;
	private String milestone;
	private UxTaggedValueDTO[] taggedValues;
	private VpUserStoryDTO vpUserStory;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int[] getFollowers() {
		return followers;
	}

	public void setFollowers(int[] followers) {
		this.followers = followers;
	}

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(Integer milestoneId) {
		this.milestoneId = milestoneId;
	}

	public String getMilestone() {
		return milestone;
	}

	public void setMilestone(String milestone) {
		this.milestone = milestone;
	}

	public UxTaggedValueDTO[] getTaggedValues() {
		return taggedValues;
	}

	public void setTaggedValues(UxTaggedValueDTO[] taggedValues) {
		this.taggedValues = taggedValues;
	}

	public VpUserStoryDTO getVpUserStory() {
		return vpUserStory;
	}

	public void setVpUserStory(VpUserStoryDTO vpUserStory) {
		this.vpUserStory = vpUserStory;
	}
}
