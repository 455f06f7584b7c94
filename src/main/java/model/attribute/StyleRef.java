package model.attribute;

import model.style.Style;

/**
 * Stand-in for a reference to the style of a line end of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class StyleRef {
	private Style style;

	public Style getStyle() { return style; }
	public void setStyle(Style style) { this.style = style; }
}
