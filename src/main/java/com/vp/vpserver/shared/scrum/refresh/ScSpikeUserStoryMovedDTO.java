/*
 * Refresh message giving a user story's new position as a user story id paired with an
 * ScSpikePosition object.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScSpikePosition;

public class ScSpikeUserStoryMovedDTO extends ScRefreshMessageDTO {
	private int userStoryId;
	/**
	 * The position is an object reference and is null on a new instance, while the primitive id
	 * defaults to 0.
	 */
	private ScSpikePosition spikePosition;

	public int getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(int userStoryId) {
		this.userStoryId = userStoryId;
	}

	public ScSpikePosition getSpikePosition() {
		return spikePosition;
	}

	public void setSpikePosition(ScSpikePosition spikePosition) {
		this.spikePosition = spikePosition;
	}
}
