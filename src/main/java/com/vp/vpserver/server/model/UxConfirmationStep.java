/*
 * Persistent entity for one confirmation step: its step text, expected result, step id, position
 * in its confirmation list and owning organisation. The `PROP_` constants give the property names
 * for use in queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxConfirmationStep {

	private int Id;

	/**
	 * Private, so application code cannot reassign the id once the object exists.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as `getId`.
	 */
	public int getORMID() {
		return getId();
	}

	/**
	 * The initial value of 1 is always replaced by the constructor's default organisation id.
	 */
	private int orgId = 1;

	public UxConfirmationStep() {
		// Stamps each new step with the instance's default organisation.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private String step;

	private String expectedResult;

	private int stepId;

	private int confirmationListIndex;

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_STEP = "step";
	public static final String PROP_EXPECTED_RESULT = "expectedResult";
	public static final String PROP_STEP_ID = "stepId";
	public static final String PROP_CONFIRMATION_LIST_INDEX = "confirmationListIndex";

	public void setOrgId(int aValue) {
		orgId = aValue;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setStep(String aValue) {
		step = aValue;
	}

	public String getStep() {
		return step;
	}

	public void setExpectedResult(String aValue) {
		expectedResult = aValue;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setStepId(int aValue) {
		stepId = aValue;
	}

	public int getStepId() {
		return stepId;
	}

	public void setConfirmationListIndex(int aValue) {
		confirmationListIndex = aValue;
	}

	public int getConfirmationListIndex() {
		return confirmationListIndex;
	}

	@Override
	public String toString() {
		// Prints only the id, so an unsaved step prints "0".
		return String.valueOf(getId());
	}

}
