package core.model;

/**
 * Stand-in for the owner of a model property in the modelling engine (not in this tree, not
 * rebuilt): the metamodel element it is. It holds what is set on it and reads no project file.
 */
public class ModelPropertyOwner {
	private final MetaModelElement owner;

	public ModelPropertyOwner(MetaModelElement owner) {
		this.owner = owner;
	}

	public MetaModelElement getOwnerAsMetaModelElement() { return owner; }
}
