package core.dto;

import java.io.Serializable;

/** The answer to a branch check: null error when the branch may go. */
public class BranchCheckResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
