/*
 * Reads one JSON text by recursive descent over a single shared cursor. readValue picks a reader
 * from the next non-space character. Each reader calls readValue again for nested values and
 * leaves the cursor just past what it consumed. Any bad input stops the whole read with a
 * JsonException naming the cursor position, and no partial tree is returned.
 */
package core.json;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonObject2;

/**
 * Reads the JSON text of a model document into its tree: each object becomes a JsonObject2 (its
 * "id", "name" and "modelType" strings are the element's own, the other keys its values), an
 * object with a "model-address" a ModelReference, whole numbers Long, others Double, arrays
 * Object[].
 */
public class JsonParser2 {

	/**
	 * Package-visible so JsonWriter2 writes the same keys; when their values are strings they go
	 * to the object's own fields instead of its value list.
	 */
	static final String ID = "id";
	static final String NAME = "name";
	static final String TYPE = "modelType";
	static final String ADDRESS = "model-address";

	private final String text;
	private int pos;

	private JsonParser2(String text) {
		this.text = text;
	}

	/** The object the text holds. */
	public static JsonObject2 parse(String text) throws JsonException {
		if (text == null) {
			throw new JsonException("No JSON text");
		}
		JsonParser2 p = new JsonParser2(text);
		// The text must hold exactly one value: for "{} x" the object ends at 2, spaces are
		// skipped to 3, and 3 < 4 gives "Text after the end of the value at 3".
		Object value = p.readValue();
		p.skipSpace();
		if (p.pos < text.length()) {
			throw p.error("Text after the end of the value");
		}
		if (!(value instanceof JsonObject2)) {
			throw new JsonException("Not a JSON object");
		}
		return (JsonObject2) value;
	}

	private Object readValue() throws JsonException {
		skipSpace();
		if (pos >= text.length()) {
			throw error("Unexpected end");
		}
		char c = text.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		default:
			if (c == '-' || (c >= '0' && c <= '9')) {
				return readNumber();
			}
			// Literals are matched by prefix only and whatever follows is left to the caller, so
			// "truex" inside an object reads true and then fails at the x with "Expected ',' or
			// '}'".
			if (text.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			}
			if (text.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			}
			if (text.startsWith("null", pos)) {
				pos += 4;
				return null;
			}
			throw error("Unexpected character '" + c + "'");
		}
	}

	private Object readObject() throws JsonException {
		pos++; // {
		JsonObject2 object = new JsonObject2();
		// Kept aside until the object closes, so the key may come anywhere; if set, the object is
		// replaced by a reference and its other keys are dropped, e.g.
		// {"model-address":"p:e","name":"n"} gives only ModelReference("p:e").
		String address = null;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return object;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw error("Expected a key");
			}
			String key = readString();
			skipSpace();
			expect(':');
			Object value = readValue();
			// Only string values are special: "id": 5 stays an ordinary value named id. A repeated
			// key keeps its first place and takes the last value.
			if (ID.equals(key) && value instanceof String) {
				object.setId((String) value);
			} else if (NAME.equals(key) && value instanceof String) {
				object.setName((String) value);
			} else if (TYPE.equals(key) && value instanceof String) {
				object.setType((String) value);
			} else if (ADDRESS.equals(key) && value instanceof String) {
				address = (String) value;
			} else {
				object.put(key, value, false);
			}
			skipSpace();
			char c = peek();
			// The cursor moves past the separator before it is checked, so an error here reports
			// the position after the bad character.
			pos++;
			if (c == '}') {
				break;
			}
			if (c != ',') {
				throw error("Expected ',' or '}'");
			}
		}
		return address != null ? new ModelReference(address) : object;
	}

	private Object[] readArray() throws JsonException {
		pos++; // [
		List<Object> items = new ArrayList<Object>();
		skipSpace();
		if (peek() == ']') {
			pos++;
			return new Object[0];
		}
		while (true) {
			items.add(readValue());
			skipSpace();
			char c = peek();
			pos++;
			if (c == ']') {
				return items.toArray();
			}
			if (c != ',') {
				throw error("Expected ',' or ']'");
			}
		}
	}

	private String readString() throws JsonException {
		pos++; // "
		StringBuilder out = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return out.toString();
			}
			if (c != '\\') {
				out.append(c);
				continue;
			}
			if (pos >= text.length()) {
				break;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'b': out.append('\b'); break;
			case 'f': out.append('\f'); break;
			case 'n': out.append('\n'); break;
			case 'r': out.append('\r'); break;
			case 't': out.append('\t'); break;
			case 'u':
				if (pos + 4 > text.length()) {
					throw error("Bad unicode escape");
				}
				try {
					out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				} catch (NumberFormatException ex) {
					throw error("Bad unicode escape");
				}
				pos += 4;
				break;
			default: out.append(e);
			}
		}
		throw error("Unterminated string");
	}

	/**
	 * Scans a run of digits, signs, '.', 'e' and 'E'; any of the last three makes a Double,
	 * otherwise a Long, so "12" gives 12L and "1e3" gives 1000.0.
	 */
	private Object readNumber() throws JsonException {
		int start = pos;
		boolean fraction = false;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '.' || c == 'e' || c == 'E') {
				fraction = true;
			} else if (!(c == '-' || c == '+' || (c >= '0' && c <= '9'))) {
				break;
			}
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			return fraction ? (Object) Double.valueOf(number) : (Object) Long.valueOf(number);
		} catch (NumberFormatException e) {
			throw error("Bad number " + number);
		}
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char peek() throws JsonException {
		if (pos >= text.length()) {
			throw error("Unexpected end");
		}
		return text.charAt(pos);
	}

	private void expect(char c) throws JsonException {
		if (peek() != c) {
			throw error("Expected '" + c + "'");
		}
		pos++;
	}

	private JsonException error(String message) {
		return new JsonException(message + " at " + pos);
	}
}
