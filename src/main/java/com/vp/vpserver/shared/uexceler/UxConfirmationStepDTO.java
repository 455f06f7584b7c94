/*
 * One step of a confirmation: an int step id, the step text and the expected result text, with
 * each string null until set.
 */
package com.vp.vpserver.shared.uexceler;

public class UxConfirmationStepDTO implements java.io.Serializable {
	/**
	 * An unset id reads as 0.
	 */
	private int stepId;
	private String step;
	private String expectedResult;

	public int getStepId() {
		return stepId;
	}

	public void setStepId(int stepId) {
		this.stepId = stepId;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}
}
