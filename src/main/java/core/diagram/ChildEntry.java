package core.diagram;

/**
 * Stand-in for an entry of a diagram element's child list: its key and child of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class ChildEntry {
	private String key;
	private DiagramElement child;

	public ChildEntry(String key, DiagramElement child) {
		this.key = key;
		this.child = child;
	}

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public DiagramElement getChild() { return child; }
	public void setChild(DiagramElement child) { this.child = child; }
}
