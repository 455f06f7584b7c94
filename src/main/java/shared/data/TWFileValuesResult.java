package shared.data;

import java.io.Serializable;

/**
 * The team-server files of a project revision.
 */
public class TWFileValuesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The files (and folders) the project revision holds. */
	private core.project.TwFileValue[] values;

	public core.project.TwFileValue[] getValues() {
		return values;
	}

	public void setValues(core.project.TwFileValue[] values) {
		this.values = values;
	}
}
