/*
 * Serializable bean that holds the message a team-server file merge reports; it is null until set.
 */
package common.protocol;

import java.io.Serializable;

/**
 * Outcome of a team-server file merge.
 */
public class MergeTwFileResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
