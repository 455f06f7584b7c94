package core.model;

/**
 * Stand-in for an operation of a class in the modelling engine: its parameters (children), return
 * type (a model or a name, model property "returnType", with "returnTypeSuffix"), visibility and
 * whether it is abstract.
 */
public class OperationElement extends ProjectEntry {

	public OperationElement(String id, String name) {
		super(id, name, "Operation");
	}

	public String getReturnTypeSuffix() {
		return getModelPropertyAsString("returnTypeSuffix");
	}

	public ProjectEntry getReturnTypeElement() {
		Object type = getModelProperty("returnType");
		return type instanceof ProjectEntry ? (ProjectEntry) type : null;
	}

	public String getReturnTypeName() {
		Object type = getModelProperty("returnType");
		return type instanceof ProjectEntry || type == null ? null : type.toString();
	}

	public Visibility getVisibility() {
		return Visibility.of(getModelPropertyAsString("visibility"));
	}

	public boolean isAbstract() {
		return getModelPropertyAsBoolean("abstract");
	}
}
