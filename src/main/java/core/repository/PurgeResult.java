package core.repository;

import java.io.Serializable;

/** The outcome of starting a repository purge: success, or the error that stopped it. */
public class PurgeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String error;

	public boolean isSuccess() {
		return success;
	}

	public boolean isSuccessful() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/** Records the error; the result is then unsuccessful. */
	public void setError(String error) {
		this.error = error;
		this.success = false;
	}

	public String getMessage() {
		return error;
	}

	public String getErrorMessage() {
		return error;
	}
}
