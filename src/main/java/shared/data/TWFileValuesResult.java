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
}
