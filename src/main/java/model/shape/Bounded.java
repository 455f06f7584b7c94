package model.shape;

import java.awt.Rectangle;

/**
 * Stand-in for a shape with inner, outer and clip bounds (its bounds are the element's) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Bounded extends model.diagram.Shape {
	private boolean clipped;
	private boolean flipped;
	private boolean rotated;
	private boolean visible;
	private boolean locked;

	public boolean isClipped() { return clipped; }
	public void setClipped(boolean clipped) { this.clipped = clipped; }
	public boolean isFlipped() { return flipped; }
	public void setFlipped(boolean flipped) { this.flipped = flipped; }
	public boolean isRotated() { return rotated; }
	public void setRotated(boolean rotated) { this.rotated = rotated; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isLocked() { return locked; }
	public void setLocked(boolean locked) { this.locked = locked; }
	private Rectangle innerBounds;
	private Rectangle outerBounds;
	private Rectangle clipBounds;

	public Rectangle getBounds() { return new Rectangle(getX(), getY(), getWidth(), getHeight()); }
	public Rectangle getInnerBounds() { return innerBounds; }
	public void setInnerBounds(int x, int y, int width, int height) { innerBounds = new Rectangle(x, y, width, height); }
	public Rectangle getOuterBounds() { return outerBounds; }
	public void setOuterBounds(int x, int y, int width, int height) { outerBounds = new Rectangle(x, y, width, height); }
	public Rectangle getClipBounds() { return clipBounds; }
	public void setClipBounds(int x, int y, int width, int height) { clipBounds = new Rectangle(x, y, width, height); }
}
