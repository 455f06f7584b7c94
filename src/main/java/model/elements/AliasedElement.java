package model.elements;

/**
 * Stand-in for an element with a name and an alias of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class AliasedElement extends model.element.Label {
	private String alias;
	private String name;

	public String getAlias() { return alias; }
	public void setAlias(String alias) { this.alias = alias; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
