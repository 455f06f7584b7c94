package core.model;

/**
 * Stand-in for an attribute of a class in the modelling engine: its type (a model or a name, model
 * property "type", with "typeSuffix"), initial value (a model or a text, "initialValue") and
 * visibility ("visibility").
 */
public class AttributeElement extends ProjectEntry {

	public AttributeElement(String id, String name) {
		super(id, name, "Attribute");
	}

	public String getTypeSuffix() {
		return getModelPropertyAsString("typeSuffix");
	}

	/** The model given as type (property "type"), or null when the type is given by name. */
	public ProjectEntry getTypeElement() {
		Object type = getModelProperty("type");
		return type instanceof ProjectEntry ? (ProjectEntry) type : null;
	}

	public String getTypeName() {
		Object type = getModelProperty("type");
		return type instanceof ProjectEntry || type == null ? null : type.toString();
	}

	public ProjectEntry getInitialElement() {
		Object value = getModelProperty("initialValue");
		return value instanceof ProjectEntry ? (ProjectEntry) value : null;
	}

	public String getInitialText() {
		Object value = getModelProperty("initialValue");
		return value instanceof ProjectEntry || value == null ? null : value.toString();
	}

	public Visibility getVisibility() {
		return Visibility.of(getModelPropertyAsString("visibility"));
	}
}
