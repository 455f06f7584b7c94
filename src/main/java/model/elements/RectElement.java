package model.elements;

/**
 * Stand-in for a rectangle element (its size is the element's) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class RectElement extends model.element.Label {
	private boolean bordered;
	private boolean filled;
	private boolean rounded;
	private boolean shadowed;

	public boolean isBordered() { return bordered; }
	public void setBordered(boolean bordered) { this.bordered = bordered; }
	public boolean isFilled() { return filled; }
	public void setFilled(boolean filled) { this.filled = filled; }
	public boolean isRounded() { return rounded; }
	public void setRounded(boolean rounded) { this.rounded = rounded; }
	public boolean isShadowed() { return shadowed; }
	public void setShadowed(boolean shadowed) { this.shadowed = shadowed; }

	public void setWidth(int width) { setBounds(getX(), getY(), width, getHeight()); }
	public void setHeight(int height) { setBounds(getX(), getY(), getWidth(), height); }
}
