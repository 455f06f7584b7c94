/*
 * Pairs a step text with its expected result. Both strings are null until set, and neither setter
 * records whether it was called.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxConfirmationStepInput implements java.io.Serializable {
	private String step;
	private String expectedResult;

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
