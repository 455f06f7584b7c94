package model.elements;

/**
 * Stand-in for an element with a count of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class CountedElement extends model.element.Label {
	private int count;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
}
