/*
 * Refresh message with one short value, storyMapStructure, which this class does not interpret.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScProjectExposeUserStoryDTO extends ScRefreshMessageDTO {
	private short storyMapStructure;

	public short getStoryMapStructure() {
		return storyMapStructure;
	}

	public void setStoryMapStructure(short storyMapStructure) {
		this.storyMapStructure = storyMapStructure;
	}
}
