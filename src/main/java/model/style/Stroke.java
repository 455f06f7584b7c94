package model.style;

/**
 * Stand-in for an element stroke of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Stroke {
	private float width;
	private int cap;
	private int join;
	private float miterLimit;
	private int dashStyle;

	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public int getCap() { return cap; }
	public void setCap(int cap) { this.cap = cap; }
	public int getJoin() { return join; }
	public void setJoin(int join) { this.join = join; }
	public float getMiterLimit() { return miterLimit; }
	public void setMiterLimit(float miterLimit) { this.miterLimit = miterLimit; }
	public int getDashStyle() { return dashStyle; }
	public void setDashStyle(int dashStyle) { this.dashStyle = dashStyle; }

	/** Sets all fields at once; the last argument (whether to notify the owner) has no owner here. */
	public void setValues(float width, int cap, int join, float miterLimit, int dashStyle, boolean notify) {
		this.width = width;
		this.cap = cap;
		this.join = join;
		this.miterLimit = miterLimit;
		this.dashStyle = dashStyle;
	}
}
