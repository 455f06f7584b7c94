package model.element;

import model.attribute.Format;
import model.diagram.Rect;

/**
 * Stand-in for a labelled element (its text, text format and placement) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Label extends model.diagram.Element {
	private int align;
	private int angle;
	private Rect bounds = new Rect();
	private Paint fill;
	private Format format = new Format();
	private Format textFormat = new Format();
	private int level;
	private String text;
	private int textX;
	private int textY;
	private boolean visible;
	private boolean locked;

	public int getAlign() { return align; }
	public void setAlign(int align) { this.align = align; }
	public int getAngle() { return angle; }
	public void setAngle(int angle) { this.angle = angle; }
	public Rect getBounds() { return bounds; }
	public void setBounds(Rect bounds) { this.bounds = bounds; }
	public Paint getFill() { return fill; }
	public void setFill(Paint fill) { this.fill = fill; }
	public Format getFormat() { return format; }
	public void setFormat(Format format) { this.format = format; }
	public Format getTextFormat() { return textFormat; }
	public void setTextFormat(Format textFormat) { this.textFormat = textFormat; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getTextX() { return textX; }
	public void setTextX(int textX) { this.textX = textX; }
	public int getTextY() { return textY; }
	public void setTextY(int textY) { this.textY = textY; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isLocked() { return locked; }
	public void setLocked(boolean locked) { this.locked = locked; }
}
