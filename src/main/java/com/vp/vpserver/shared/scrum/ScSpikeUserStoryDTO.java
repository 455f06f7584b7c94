/*
 * Extends the user story bean with one spike position object, which stays null until it is set.
 */
package com.vp.vpserver.shared.scrum;

public class ScSpikeUserStoryDTO extends ScUserStoryDTO {
	private ScSpikePosition spikePosition;

	public ScSpikePosition getSpikePosition() {
		return spikePosition;
	}

	public void setSpikePosition(ScSpikePosition spikePosition) {
		this.spikePosition = spikePosition;
	}
}
