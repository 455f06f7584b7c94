package model.elements;

/**
 * Stand-in for an indexed element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class IndexedElement extends FlaggedElement {
	private int index;

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
}
