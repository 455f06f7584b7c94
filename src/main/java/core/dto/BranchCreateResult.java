package core.dto;

import java.io.Serializable;

/** The outcome of creating a branch: null error on success. */
public class BranchCreateResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}

}
