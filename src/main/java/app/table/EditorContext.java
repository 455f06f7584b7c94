package app.table;

import app.core.BaseValue;

/**
 * The key that picks a cell editor or renderer beside the value class: a type name such as
 * "Spinner" or "Password". Keys with equal names are equal.
 */
public class EditorContext extends BaseValue {

	private static final long serialVersionUID = 1L;

	/** The key of the editors registered without a type. */
	public static final EditorContext DEFAULT = new EditorContext("");

	/** The key of the renderers registered without a type. */
	public static final EditorContext EMPTY = new EditorContext("");

	public static final EditorContext COMBO = new EditorContext("Combo");

	public static final EditorContext DYNAMIC = new EditorContext("Dynamic");

	public EditorContext(String name) {
		super(name);
	}

	public EditorContext(String name, Object value) {
		super(name, value);
	}
}
