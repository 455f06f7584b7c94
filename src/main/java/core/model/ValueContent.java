package core.model;

/**
 * Stand-in for the value of a tagged value in the modelling engine: its text, the model it names
 * (kind 1) and its kind, or the value type it is given.
 */
public class ValueContent extends ProjectEntry {

	private final String text;
	private final ProjectEntry model;
	private final int kind;
	private ValueType valueType;

	public ValueContent(String name, int kind, String text, ProjectEntry model) {
		super(null, name, "ValueContent");
		this.kind = kind;
		this.text = text;
		this.model = model;
	}

	public String getText() { return text; }
	public ProjectEntry getModel() { return model; }
	public int getKind() { return kind; }
	public ValueType getValueType() { return valueType; }
	public void setValueType(ValueType valueType) { this.valueType = valueType; }
}
