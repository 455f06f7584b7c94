package core.model;

/**
 * Stand-in for the modelling engine's list of a model's references: the references added to it as
 * children.
 */
public class ReferenceList extends ProjectEntry {

	public ReferenceList(String id) {
		super(id, null, "References");
	}

	public ReferenceEntry[] getItems() {
		return ModelParts.children(this, ReferenceEntry.class).toArray(new ReferenceEntry[0]);
	}
}
