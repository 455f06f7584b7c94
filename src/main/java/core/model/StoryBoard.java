package core.model;

/**
 * Stand-in for a storyboard of a user story in the modelling engine: its last modification (as
 * the engine keeps it, milliseconds in text) and its wireframes.
 */
public class StoryBoard extends ProjectEntry {
	private final String lastModified;

	public StoryBoard(String id, String name, String lastModified) {
		super(id, name, "WFScenario");
		this.lastModified = lastModified;
	}

	public String getLastModified() { return lastModified; }

	public WireframeList getWireframes(boolean create) {
		return child("WireframeList", create, () -> new WireframeList(getId() + "_wireframes"));
	}
}
