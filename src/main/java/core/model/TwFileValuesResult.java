/*
 * Holds the outcome of reading several values as a success flag, an error message and a
 * TwFileValue array, all set and read through plain accessors.
 */
package core.model;

import core.project.TwFileValue;
import java.io.Serializable;

/**
 * The values of several team-server file fields.
 */
public class TwFileValuesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String errorMessage;
	private TwFileValue[] values;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public TwFileValue[] getValues() {
		return values;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getValues.
	 */
	public void setValues(TwFileValue[] values) {
		this.values = values;
	}
}
