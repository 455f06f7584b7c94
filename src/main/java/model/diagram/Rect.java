package model.diagram;

/**
 * Stand-in for the bounds of a label (with its flags and type) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Rect {
	private int x;
	private int y;
	private int width;
	private int height;
	private int flags;
	private int type;

	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
