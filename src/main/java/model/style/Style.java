package model.style;

/**
 * Stand-in for the style of a line end of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Style {
	private int arrow;
	private int cap;
	private int join;
	private int dash;
	private Object paint;

	public int getArrow() { return arrow; }
	public void setArrow(int arrow) { this.arrow = arrow; }
	public int getCap() { return cap; }
	public void setCap(int cap) { this.cap = cap; }
	public int getJoin() { return join; }
	public void setJoin(int join) { this.join = join; }
	public int getDash() { return dash; }
	public void setDash(int dash) { this.dash = dash; }
	public Object getPaint() { return paint; }
	public void setPaint(Object paint) { this.paint = paint; }
}
