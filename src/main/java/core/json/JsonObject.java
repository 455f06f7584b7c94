package core.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of a model-document tree: its id and name, and its named values in the order they
 * were read or put.
 */
public class JsonObject {

	private String id;
	private String name;
	private final List<JsonValue> values = new ArrayList<JsonValue>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The value of that name; null if the object has none. */
	public JsonValue get(String key) {
		for (JsonValue v : values) {
			if (v.getName().equals(key)) {
				return v;
			}
		}
		return null;
	}

	public JsonValue getProperty(String key) {
		return get(key);
	}

	public JsonValue child(String key) {
		return get(key);
	}

	/**
	 * Sets the value of that name (a new name goes last). With onlyIfAbsent, a name that is
	 * already there keeps its value.
	 */
	public void put(String key, Object value, boolean onlyIfAbsent) {
		JsonValue old = get(key);
		if (old == null) {
			values.add(new JsonValue(key, value));
		} else if (!onlyIfAbsent) {
			old.setValue(value);
		}
	}

	public void remove(String key) {
		JsonValue old = get(key);
		if (old != null) {
			values.remove(old);
		}
	}

	/** All named values, in order. */
	public JsonValue[] getChildren() {
		return values.toArray(new JsonValue[values.size()]);
	}
}
