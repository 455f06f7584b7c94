/*
 * Pairs a success flag with a message text; OperationResponse carries one alongside its error and
 * revision.
 */
package core.dto;

import java.io.Serializable;

/**
 * Outcome of a task run inside a repository operation.
 */
public class TaskResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False until set.
	 */
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
