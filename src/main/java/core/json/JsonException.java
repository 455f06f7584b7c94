package core.json;

/** Text that is not well-formed JSON (or not a JSON object where one is read). */
public class JsonException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonException(String message) {
		super(message);
	}
}
