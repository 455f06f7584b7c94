/*
 * Holds a diagram shape or connector's geometry and links as plain fields on top of Element's
 * bounds and styling. Its ends can point at anchors or at other shapes, and its path is an ordered
 * point list owned by this object. Callers read a snapshot of that list through getPoints and
 * change it only through addPoint and clearPoints.
 */
package model.diagram;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Stand-in for a shape or connector (its ends, points, margins and placement) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Shape extends Element {
	private Anchor startAnchor;
	private Anchor endAnchor;
	/**
	 * Source and target are stored as given, with no check, so a connector may point at itself or
	 * stay null.
	 */
	private Shape source;
	private Shape target;
	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private int offsetX;
	private int offsetY;
	/**
	 * Origin and extent stay null until set, and the getters hand back the same object, so
	 * changing a returned Point2D changes this shape.
	 */
	private Point2D origin;
	private Point2D extent;
	private int layer;
	private int cornerRadius;
	private int dashStyle;
	private boolean filled;
	private boolean closed;
	/**
	 * The list itself is never replaced, and it keeps insertion order, duplicates and nulls.
	 */
	private final java.util.List<Point> points = new java.util.ArrayList<Point>();

	public Anchor getStartAnchor() { return startAnchor; }
	public void setStartAnchor(Anchor startAnchor) { this.startAnchor = startAnchor; }
	public Anchor getEndAnchor() { return endAnchor; }
	public void setEndAnchor(Anchor endAnchor) { this.endAnchor = endAnchor; }
	public Shape getSource() { return source; }
	public void setSource(Shape source) { this.source = source; }
	public Shape getTarget() { return target; }
	public void setTarget(Shape target) { this.target = target; }
	public int getMarginLeft() { return marginLeft; }
	public void setMarginLeft(int marginLeft) { this.marginLeft = marginLeft; }
	public int getMarginTop() { return marginTop; }
	public void setMarginTop(int marginTop) { this.marginTop = marginTop; }
	public int getMarginRight() { return marginRight; }
	public void setMarginRight(int marginRight) { this.marginRight = marginRight; }
	public int getMarginBottom() { return marginBottom; }
	public void setMarginBottom(int marginBottom) { this.marginBottom = marginBottom; }
	public int getOffsetX() { return offsetX; }
	public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
	public int getOffsetY() { return offsetY; }
	public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
	public Point2D getOrigin() { return origin; }
	public void setOrigin(Point2D origin) { this.origin = origin; }
	public Point2D getExtent() { return extent; }
	public void setExtent(Point2D extent) { this.extent = extent; }
	public int getLayer() { return layer; }
	public void setLayer(int layer) { this.layer = layer; }
	public int getCornerRadius() { return cornerRadius; }
	public void setCornerRadius(int cornerRadius) { this.cornerRadius = cornerRadius; }
	public int getDashStyle() { return dashStyle; }
	public void setDashStyle(int dashStyle) { this.dashStyle = dashStyle; }
	public boolean isFilled() { return filled; }
	public void setFilled(boolean filled) { this.filled = filled; }
	public boolean isClosed() { return closed; }
	public void setClosed(boolean closed) { this.closed = closed; }
	/**
	 * Each call builds a new array, empty when no points were added, but the Point objects in it
	 * are the list's own.
	 */
	public Point[] getPoints() { return points.toArray(new Point[0]); }
	/**
	 * Appends at the end without copying, so later edits to the Point show up in the path.
	 */
	public void addPoint(Point item) { points.add(item); }

	/**
	 * To replace the path, call this first and then add each point in order, or the new points
	 * follow the old ones.
	 */
	public void clearPoints() {
		points.clear();
	}
}
