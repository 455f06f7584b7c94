package core.model;

/**
 * Stand-in for a value type of tagged values in the modelling engine: its name and kind (the kinds of
 * ValueContent); boolean values (kind 7) are true when their text is TRUE_LITERAL.
 */
public class ValueType extends ProjectEntry {

	public static final String TRUE_LITERAL = "true";

	private final int kind;

	public ValueType(String id, String name, int kind) {
		super(id, name, "ValueType");
		this.kind = kind;
	}

	public int getKind() { return kind; }
}
