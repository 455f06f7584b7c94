package core.json;

import java.lang.reflect.Array;
import java.util.Arrays;

import app.json.JsonObject2;

/**
 * A named value of a model-document tree. The value is null, a String, Long, Double or Boolean,
 * a ModelReference, an object (JsonObject2) or an array of these.
 */
public class JsonValue {

	private final String name;
	private Object value;

	public JsonValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setArray(Object[] items) {
		this.value = items;
	}

	/** Whether a value (not null) is given. */
	public boolean isPresent() {
		return value != null;
	}

	public boolean hasValue() {
		return isPresent();
	}

	public boolean isDefined() {
		return isPresent();
	}

	/** Whether the value is structured: an object, a reference or an array. */
	public boolean isObject() {
		return value instanceof JsonObject || value instanceof ModelReference || value instanceof Object[];
	}

	public boolean isString() {
		return value instanceof String;
	}

	/** The text of a string, number or boolean, the address of a reference; null otherwise. */
	public String asString() {
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof ModelReference) {
			return ((ModelReference) value).getAddress();
		}
		if (value instanceof Number || value instanceof Boolean) {
			return String.valueOf(value);
		}
		return null;
	}

	public String getString() {
		return asString();
	}

	/** A string as it is, any other value as its JSON text. */
	public String asRawString() {
		return value instanceof String ? (String) value : JsonWriter2.valueText(value);
	}

	/** A number, or a string holding one, as an Integer; null otherwise. */
	public Integer asInteger() {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public int intValue() {
		Integer i = asInteger();
		return i == null ? 0 : i;
	}

	/** The value itself (null, a String, Number, Boolean, reference, object or array). */
	public Object asValue() {
		return value;
	}

	/** The plain value behind a reference: its address; any other value is this one. */
	public JsonValue value() {
		return value instanceof ModelReference ? new JsonValue(name, ((ModelReference) value).getAddress()) : this;
	}

	public JsonObject2 asObject() {
		return value instanceof JsonObject2 ? (JsonObject2) value : null;
	}

	public ModelReference asReference() {
		return value instanceof ModelReference ? (ModelReference) value : null;
	}

	public ModelReference reference() {
		return asReference();
	}

	/** The value of that name in an object value; null if there is none. */
	public JsonValue child(String childName) {
		JsonObject2 o = asObject();
		return o == null ? null : o.get(childName);
	}

	/** The items of an array value (a single value gives one item, null none). */
	public Object[] getItems() {
		if (value == null) {
			return new Object[0];
		}
		return value instanceof Object[] ? (Object[]) value : new Object[] { value };
	}

	/**
	 * The items in an array of the caller's type: {@code ModelReference[] refs = v.asArray();}
	 * (the empty vararg gives the array type). Null when there is no value.
	 */
	@SafeVarargs
	public final <T> T[] asArray(T... type) {
		if (value == null) {
			return null;
		}
		Object[] items = getItems();
		@SuppressWarnings("unchecked")
		T[] out = (T[]) Array.newInstance(type.getClass().getComponentType(), items.length);
		System.arraycopy(items, 0, out, 0, items.length);
		return out;
	}

	public JsonObject2[] asObjectArray() {
		return asArray(new JsonObject2[0]);
	}

	public JsonObject2[] getObjectArray() {
		return asObjectArray();
	}

	public ModelReference[] getReferences() {
		return asArray(new ModelReference[0]);
	}

	public JsonObject[] asObjects() {
		return asArray(new JsonObject[0]);
	}

	/** The items as text (see asString); null when there is no value. */
	public String[] asStringArray() {
		if (value == null) {
			return null;
		}
		Object[] items = getItems();
		String[] out = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			out[i] = new JsonValue(null, items[i]).asString();
		}
		return out;
	}

	public String[] getStringArray() {
		return asStringArray();
	}

	public String[] toStringArray() {
		return asStringArray();
	}

	@Override
	public String toString() {
		return name + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
	}
}
