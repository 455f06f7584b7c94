/*
 * Holds a user story confirmation's name, confirmed switch and array of steps, each flagged once
 * its setter runs. userStoryId, vpId and baggageId have no flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxUserStoryConfirmationInput implements java.io.Serializable {
	private String name;
	private Boolean confirmed;
	/**
	 * Each element pairs a step with an expected result. The array is held by reference and may be
	 * null or empty.
	 */
	private UxConfirmationStepInput[] steps;
	private Integer userStoryId;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean confirmedSet;
	private boolean stepsSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public Boolean getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(Boolean confirmed) {
		this.confirmed = confirmed;
		this.confirmedSet = true;
	}

	public UxConfirmationStepInput[] getSteps() {
		return steps;
	}

	public void setSteps(UxConfirmationStepInput[] steps) {
		this.steps = steps;
		// stepsSet turns true for a null or empty array too, so an empty array reads as supplied
		// with no steps.
		this.stepsSet = true;
	}

	public Integer getUserStoryId() {
		return userStoryId;
	}

	public void setUserStoryId(Integer userStoryId) {
		this.userStoryId = userStoryId;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isConfirmedSet() {
		return confirmedSet;
	}

	public boolean isStepsSet() {
		return stepsSet;
	}
}
