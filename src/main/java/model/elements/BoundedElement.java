package model.elements;

/**
 * Stand-in for an element anchored at an offset of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class BoundedElement extends model.element.Label {
	private int offset;
	private boolean anchored;
	private boolean fixed;

	public int getOffset() { return offset; }
	public void setOffset(int offset) { this.offset = offset; }
	public boolean isAnchored() { return anchored; }
	public void setAnchored(boolean anchored) { this.anchored = anchored; }
	public boolean isFixed() { return fixed; }
	public void setFixed(boolean fixed) { this.fixed = fixed; }
}
