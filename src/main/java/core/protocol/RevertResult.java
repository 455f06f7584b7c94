/*
 * Carries one message string as a serializable bean; it reads null until set.
 */
package core.protocol;

import java.io.Serializable;

/**
 * Outcome of a revert.
 */
public class RevertResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
