package core.diagram;

/**
 * Stand-in for a named diagram element that may show its name of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class NamedElement extends DiagramElement {
	private boolean nameShown;

	public boolean isNameShown() { return nameShown; }
	public void setNameShown(boolean nameShown) { this.nameShown = nameShown; }
}
