/*
 * Holds four ints: effort and risk values and an X and Y position. Every field starts at 0, and
 * each setter accepts any int without a range check.
 */
package com.vp.vpserver.shared.scrum;

public class ScSpikePosition implements java.io.Serializable {
	private int effort;
	private int risk;
	private int spikeX;
	private int spikeY;

	public int getEffort() {
		return effort;
	}

	public void setEffort(int effort) {
		this.effort = effort;
	}

	public int getRisk() {
		return risk;
	}

	public void setRisk(int risk) {
		this.risk = risk;
	}

	public int getSpikeX() {
		return spikeX;
	}

	public void setSpikeX(int spikeX) {
		this.spikeX = spikeX;
	}

	public int getSpikeY() {
		return spikeY;
	}

	public void setSpikeY(int spikeY) {
		this.spikeY = spikeY;
	}
}
