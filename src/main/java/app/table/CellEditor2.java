package app.table;

import app.core.BaseValue;

/**
 * The key that picks a cell editor or renderer beside the value class: a type name such as
 * "Spinner" or "Password". Keys with equal names are equal.
 */
public class CellEditor2 extends BaseValue {

	private static final long serialVersionUID = 1L;

	/** The key of the editors registered without a type. */
	public static final CellEditor2 DEFAULT = new CellEditor2("");

	/** The key of the renderers registered without a type. */
	public static final CellEditor2 EMPTY = new CellEditor2("");

	public static final CellEditor2 COMBO = new CellEditor2("Combo");

	public static final CellEditor2 DYNAMIC = new CellEditor2("Dynamic");

	public CellEditor2(String name) {
		super(name);
	}

	public CellEditor2(String name, Object value) {
		super(name, value);
	}
}
