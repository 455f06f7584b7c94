package core.model;

/**
 * Stand-in for a parameter of an operation in the modelling engine: its type, a model or a name
 * (model property "type"), and the type's suffix ("typeSuffix", e.g. "[]").
 */
public class ParameterElement extends ProjectEntry {

	public ParameterElement(String id, String name) {
		super(id, name, "Parameter");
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
}
