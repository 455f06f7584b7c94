package core.model;

/** Stand-in for the modelling engine's list of a storyboard's wireframes: those added as children. */
public class WireframeList extends ProjectEntry {

	public WireframeList(String id) {
		super(id, null, "WireframeList");
	}

	public WireframeExtension[] getItems() {
		return ModelParts.children(this, WireframeExtension.class).toArray(new WireframeExtension[0]);
	}
}
