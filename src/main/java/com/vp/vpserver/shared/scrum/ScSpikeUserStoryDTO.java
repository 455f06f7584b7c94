package com.vp.vpserver.shared.scrum;

public class ScSpikeUserStoryDTO implements java.io.Serializable {
	private ScSpikePosition spikePosition;

	public ScSpikePosition getSpikePosition() {
		return spikePosition;
	}

	public void setSpikePosition(ScSpikePosition spikePosition) {
		this.spikePosition = spikePosition;
	}
}
