package core.model;

/**
 * Stand-in for a tagged value of a model in the modelling engine: name, value type, multiplicity,
 * value.
 */
public class TaggedValue extends ProjectEntry {
	private int type;
	private String multiplicity;
	private String value;
	private Object valueContent;
	private Object metaClass;

	public TaggedValue(String id, String name, int type, String value) {
		super(id, name, "TaggedValue");
		this.type = type;
		this.value = value;
	}

	/** The kind of value (0 for plain text). */
	public int getType() { return type; }
	public int getValueType() { return type; }
	public String getMultiplicity() { return multiplicity; }
	public void setMultiplicity(String multiplicity) { this.multiplicity = multiplicity; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	/** The value as HTML, its markup characters escaped. */
	public String getHtmlValue() {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/** The value content set on it; else one of its own name, type and value text. */
	public ValueContent getValueContent() {
		return valueContent instanceof ValueContent ? (ValueContent) valueContent : new ValueContent(getNickname(), type, value, null);
	}
	public void setValueContent(Object valueContent) { this.valueContent = valueContent; }
	public Object getMetaClass() { return metaClass; }
	/** The element that holds the value in its owner's list: the tagged value's own entry. */
	public ProjectEntry getElement() { return this; }
	public void setMetaClass(Object metaClass) { this.metaClass = metaClass; }
}
