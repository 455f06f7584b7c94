/*
 * Turns a tree back into compact JSON text through one recursive writeValue that picks the form
 * from each value's runtime type, appending to a single StringBuilder. Objects write id, name and
 * modelType first, then their values in order, and references become one-key model-address
 * objects, so JsonParser2 reads the output back to the same shape.
 */
package core.json;

import java.io.IOException;

import app.json.JsonObject2;

/** Writes a model-document tree as the JSON text JsonParser2 reads. */
public class JsonWriter2 {

	public static String serialize(JsonObject object) {
		StringBuilder out = new StringBuilder();
		writeValue(out, object);
		return out.toString();
	}

	public static String write(JsonObject object) throws IOException {
		return serialize(object);
	}

	/** The JSON text of a single value. */
	public static String valueText(Object value) {
		StringBuilder out = new StringBuilder();
		writeValue(out, value);
		return out.toString();
	}

	private static void writeValue(StringBuilder out, Object value) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof String) {
			writeString(out, (String) value);
		} else if (value instanceof Number || value instanceof Boolean) {
			// Numbers use their own text: Long 3 writes 3 and Double 3.0 writes 3.0, which the
			// parser reads back as a Double because of the dot.
			out.append(value);
		} else if (value instanceof ModelReference) {
			out.append('{');
			writeString(out, JsonParser2.ADDRESS);
			out.append(':');
			writeString(out, ((ModelReference) value).getAddress());
			out.append('}');
		} else if (value instanceof JsonObject) {
			writeObject(out, (JsonObject) value);
		} else if (value instanceof JsonValue) {
			JsonValue v = (JsonValue) value;
			out.append('{');
			writeString(out, v.getName());
			out.append(':');
			writeValue(out, v.getValue());
			out.append('}');
		} else if (value instanceof Object[]) {
			out.append('[');
			Object[] items = (Object[]) value;
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					out.append(',');
				}
				writeValue(out, items[i]);
			}
			out.append(']');
		} else {
			writeString(out, value.toString());
		}
	}

	private static void writeObject(StringBuilder out, JsonObject object) {
		out.append('{');
		boolean first = true;
		// A null id, name or type is left out, so it stays null when the text is read back.
		if (object.getId() != null) {
			first = writeEntry(out, JsonParser2.ID, object.getId(), first);
		}
		if (object.getName() != null) {
			first = writeEntry(out, JsonParser2.NAME, object.getName(), first);
		}
		if (object instanceof JsonObject2 && ((JsonObject2) object).getType() != null) {
			first = writeEntry(out, JsonParser2.TYPE, ((JsonObject2) object).getType(), first);
		}
		for (JsonValue v : object.getChildren()) {
			first = writeEntry(out, v.getName(), v.getValue(), first);
		}
		out.append('}');
	}

	/**
	 * Returns false so the caller's flag turns off after the first entry and every later entry
	 * gets a leading comma.
	 */
	private static boolean writeEntry(StringBuilder out, String key, Object value, boolean first) {
		if (!first) {
			out.append(',');
		}
		writeString(out, key);
		out.append(':');
		writeValue(out, value);
		return false;
	}

	private static void writeString(StringBuilder out, String s) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
}
