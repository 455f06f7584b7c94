package model.element;

import java.awt.Color;

/**
 * Stand-in for the fill of a label of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Paint {
	private Color color;

	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
}
