package model.elements;

import java.awt.Dimension;

/**
 * Stand-in for an element with a size of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class SizedElement extends model.element.Label {
	private Dimension size;
	private boolean autoSized;

	public Dimension getSize() { return size; }
	public void setSize(Dimension size) { this.size = size; }
	public boolean isAutoSized() { return autoSized; }
	public void setAutoSized(boolean autoSized) { this.autoSized = autoSized; }
}
