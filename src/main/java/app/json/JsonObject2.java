package app.json;

import core.json.JsonObject;
import core.json.JsonValue;

/**
 * An element of a model document: its id, name and model type, its named properties, and the
 * elements it holds (the value named "Child").
 */
public class JsonObject2 extends JsonObject {

	/** The name of the value that holds the nested elements. */
	public static final String ELEMENTS = "Child";

	private String type;

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The value holding the nested elements; null if there is none. */
	public JsonValue getValueNode() {
		return get(ELEMENTS);
	}

	public JsonValue getChild() {
		return getValueNode();
	}

	/** The nested elements; none gives an empty array. */
	public Object[] getValues() {
		JsonValue node = getValueNode();
		return node == null ? new Object[0] : node.getItems();
	}

	public void setElements(Object[] items, boolean onlyIfAbsent) {
		put(ELEMENTS, items, onlyIfAbsent);
	}
}
