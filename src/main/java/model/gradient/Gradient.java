package model.gradient;

/**
 * Stand-in for a gradient style of a line end of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Gradient extends model.style.Style {
	private int repeat;
	private Object fill;

	public int getRepeat() { return repeat; }
	public void setRepeat(int repeat) { this.repeat = repeat; }
	public Object getFill() { return fill; }
	public void setFill(Object fill) { this.fill = fill; }
}
