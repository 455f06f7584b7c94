package core.repository;

import java.io.Serializable;

/** The outcome of a repository call of the desktop protocol: success, or a message telling why not. */
public class FileCommitResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public FileCommitResult setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public FileCommitResult setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getError() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}
}
