package model.attribute;

import java.awt.Color;

/**
 * Stand-in for a text format of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Format {
	private int size;
	private String fontName;
	private Color color;
	private int style;
	private int alignment;

	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public String getFontName() { return fontName; }
	public void setFontName(String fontName) { this.fontName = fontName; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public int getStyle() { return style; }
	public void setStyle(int style) { this.style = style; }
	public int getAlignment() { return alignment; }
	public void setAlignment(int alignment) { this.alignment = alignment; }

	/** Sets all fields at once; the last argument (whether to notify the owner) has no owner here. */
	public void set(int size, String fontName, Color color, int style, int alignment, boolean notify) {
		this.size = size;
		this.fontName = fontName;
		this.color = color;
		this.style = style;
		this.alignment = alignment;
	}
}
