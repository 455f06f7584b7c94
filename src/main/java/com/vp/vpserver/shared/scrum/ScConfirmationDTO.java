/*
 * A named confirmation with an int id, a confirmed flag and an ordered array of
 * ScConfirmationStepDTO steps.
 */
package com.vp.vpserver.shared.scrum;

public class ScConfirmationDTO implements java.io.Serializable {
	private int confirmationId;
	private String name;
	private boolean confirmed;
	/**
	 * Kept as the caller's array; confirmed is a separate flag, not derived from the steps.
	 */
	private ScConfirmationStepDTO[] steps;

	public int getConfirmationId() {
		return confirmationId;
	}

	public void setConfirmationId(int confirmationId) {
		this.confirmationId = confirmationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public ScConfirmationStepDTO[] getSteps() {
		return steps;
	}

	public void setSteps(ScConfirmationStepDTO[] steps) {
		this.steps = steps;
	}
}
