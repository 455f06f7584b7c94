/*
 * A confirmation step row that holds step text and an expected result. confirmationId ties it to a
 * confirmation, and StepTable.getByConfirmation selects steps by that id.
 */
package common.vux;

/** A step of a confirmation; its id is the step id. */
public class ConfirmationStep extends Row {
	private String step;
	private String expectedResult;
	private int confirmationListIndex;
	private int confirmationId;

	/**
	 * Passes null to keyOf, so no model id enters this row's key.
	 */
	public String key() { return keyOf(null); }
	/**
	 * Stored as the inherited Row id.
	 */
	public void setStepId(int stepId) { this.id = stepId; }
	public String getStep() { return step; }
	public void setStep(String step) { this.step = step; }
	public String getExpectedResult() { return expectedResult; }
	public void setExpectedResult(String expectedResult) { this.expectedResult = expectedResult; }
	public void setConfirmationListIndex(int index) { this.confirmationListIndex = index; }
	public int getConfirmationId() { return confirmationId; }
	public void setConfirmationId(int confirmationId) { this.confirmationId = confirmationId; }
}
