package model.elements;

/**
 * Stand-in for an element with a priority and flags of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class FlaggedElement extends model.element.Label {
	private int priority;
	private boolean active;
	private boolean highlighted;

	public int getPriority() { return priority; }
	public void setPriority(int priority) { this.priority = priority; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public boolean isHighlighted() { return highlighted; }
	public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }
}
