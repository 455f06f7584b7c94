package core.model;

/**
 * Stand-in for an extension of a flow of events in the modelling engine.
 */
public class Extension extends ProjectEntry {

	public Extension(String id, String name) {
		super(id, name, "Extension");
	}

	/** The kind of extension (model property "type"). */
	public int getTypeName() {
		return getModelPropertyAsInt("type");
	}

	/** The holder of the nested extensions; with create, an empty one is added when there is none. */
	public ExtensionOwner getExtensionOwner(boolean create) {
		ExtensionOwner owner = ModelParts.child(this, ExtensionOwner.class);
		if (owner == null && create) {
			owner = new ExtensionOwner(getId() + "_owner");
			addChild(owner);
		}
		return owner;
	}

	public ExtensionOwner getExtensionContainer() {
		return getExtensionOwner(true);
	}

	public Step[] getSteps(boolean create) {
		return ModelParts.children(this, Step.class).toArray(new Step[0]);
	}

	public Step[] getSteps() {
		return getSteps(false);
	}
}
