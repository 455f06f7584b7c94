package core.diagram;

/**
 * Stand-in for a flagged element with padding and sizing of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class BoundedElement extends FlaggedElement {
	private int padding;
	private boolean autoSized;
	private boolean fixedWidth;
	private boolean fixedHeight;
	private boolean rounded;
	private boolean shadowed;

	public int getPadding() { return padding; }
	public void setPadding(int padding) { this.padding = padding; }
	public boolean isAutoSized() { return autoSized; }
	public void setAutoSized(boolean autoSized) { this.autoSized = autoSized; }
	public boolean isFixedWidth() { return fixedWidth; }
	public void setFixedWidth(boolean fixedWidth) { this.fixedWidth = fixedWidth; }
	public boolean isFixedHeight() { return fixedHeight; }
	public void setFixedHeight(boolean fixedHeight) { this.fixedHeight = fixedHeight; }
	public boolean isRounded() { return rounded; }
	public void setRounded(boolean rounded) { this.rounded = rounded; }
	public boolean isShadowed() { return shadowed; }
	public void setShadowed(boolean shadowed) { this.shadowed = shadowed; }
}
