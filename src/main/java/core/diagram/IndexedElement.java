package core.diagram;

/**
 * Stand-in for an indexed diagram element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class IndexedElement extends DiagramElement {
	private int index;

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}
