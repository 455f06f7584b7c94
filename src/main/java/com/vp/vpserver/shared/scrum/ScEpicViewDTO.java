/*
 * Holds a list of per-epic user story details and a separate list of unclassified user stories.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;
import java.util.List;

public class ScEpicViewDTO implements java.io.Serializable {
	private List<ScEpicUserStoryDetailDTO> epicUserStoryDetails;
	/**
	 * Typed ArrayList while the epic list is a List, so the two setters accept different types.
	 */
	private ArrayList<ScUserStoryDTO> unclassifiedUserStories;

	public List<ScEpicUserStoryDetailDTO> getEpicUserStoryDetails() {
		return epicUserStoryDetails;
	}

	public void setEpicUserStoryDetails(List<ScEpicUserStoryDetailDTO> epicUserStoryDetails) {
		this.epicUserStoryDetails = epicUserStoryDetails;
	}

	public ArrayList<ScUserStoryDTO> getUnclassifiedUserStories() {
		return unclassifiedUserStories;
	}

	public void setUnclassifiedUserStories(ArrayList<ScUserStoryDTO> unclassifiedUserStories) {
		this.unclassifiedUserStories = unclassifiedUserStories;
	}
}
