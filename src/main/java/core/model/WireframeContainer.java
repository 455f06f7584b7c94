package core.model;

/** Stand-in for the modelling engine's list of the wireframes a step refers to: those added as children. */
public class WireframeContainer extends ProjectEntry {

	public WireframeContainer(String id) {
		super(id, null, "WireframeContainer");
	}

	public WireframeItem[] getItems() {
		return ModelParts.children(this, WireframeItem.class).toArray(new WireframeItem[0]);
	}
}
