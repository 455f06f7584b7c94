package core.model;

/** Stand-in for a wireframe of a storyboard in the modelling engine; it holds what a WireframeItem holds. */
public class WireframeExtension extends WireframeItem {

	public WireframeExtension(String id, WireframeData wireframeData) {
		super(id, wireframeData);
		setModelType("WireframeExtension");
	}
}
