package core.project;

import java.io.Serializable;

/**
 * The value of one team-server file field, or the error.
 */
public class TwFileValueResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private TwFileValue value;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public TwFileValue getValue() {
		return value;
	}

	public void setValue(TwFileValue value) {
		this.value = value;
	}
}
