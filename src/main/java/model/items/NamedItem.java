package model.items;

/**
 * Stand-in for a named item of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class NamedItem extends model.element.Label {
	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
