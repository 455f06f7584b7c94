package model.diagram;

import java.awt.Color;
import model.style.Brush;
import model.style.Stroke;

/**
 * Stand-in for a diagram element (its bounds, colours, stroke, brush and order) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Element {
	private String id;
	private int x;
	private int y;
	private int z;
	private int width;
	private int height;
	private Color foreground;
	private Color background;
	private Stroke stroke = new Stroke();
	private Stroke borderStroke = new Stroke();
	private Brush brush = new Brush();
	private int style;
	private boolean hidden;
	private int zOrder;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
	public int getZ() { return z; }
	public void setZ(int z) { this.z = z; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public Color getForeground() { return foreground; }
	public void setForeground(Color foreground) { this.foreground = foreground; }
	public Color getBackground() { return background; }
	public void setBackground(Color background) { this.background = background; }
	public Stroke getStroke() { return stroke; }
	public void setStroke(Stroke stroke) { this.stroke = stroke; }
	public Stroke getBorderStroke() { return borderStroke; }
	public void setBorderStroke(Stroke borderStroke) { this.borderStroke = borderStroke; }
	public Brush getBrush() { return brush; }
	public void setBrush(Brush brush) { this.brush = brush; }
	public int getStyle() { return style; }
	public void setStyle(int style) { this.style = style; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public int getZOrder() { return zOrder; }
	public void setZOrder(int zOrder) { this.zOrder = zOrder; }

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
