/*
 * Serializable answer to a sprint synchronisation, holding a raw result map and an error text.
 */
package core.sprint;

import java.util.Map;
import java.io.Serializable;

/**
 * Answer to a sprint synchronisation.
 */
public class SprintSyncResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map result;
	private String error;

	public Map getResult() {
		return result;
	}

	public void setResult(Map result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public SprintSyncResponse() {
	}

	/**
	 * Both values are stored as given; nothing here keeps one null when the other is set.
	 */
	public SprintSyncResponse(Map result, String error) {
		this.result = result;
		this.error = error;
	}
}
