package core.model;

/**
 * Stand-in for a model property of the modelling engine (not in this tree, not rebuilt): its owner
 * and value. It holds what is set on it and reads no project file.
 */
public class ModelProperty {
	private ModelPropertyOwner owner;
	private Object value;

	public ModelPropertyOwner getModelPropertyOwner() { return owner; }
	public void setModelPropertyOwner(ModelPropertyOwner owner) { this.owner = owner; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }
}
