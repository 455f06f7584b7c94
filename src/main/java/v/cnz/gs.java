package v.cnz;

import java.awt.Rectangle;

/**
 * Stand-in for an element type (obfuscated name cnz.gs) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class gs extends model.element.Label {
	private boolean d;
	private boolean e;

	public boolean d() { return d; }
	public void j(boolean value) { this.d = value; }
	public boolean e() { return e; }
	public void r(boolean value) { this.e = value; }
	private Rectangle f;
	private Rectangle g;

	public Rectangle f() { return f; }
	public void b(int x, int y, int width, int height) { f = new Rectangle(x, y, width, height); }
	public Rectangle g() { return g; }
	public void c(int x, int y, int width, int height) { g = new Rectangle(x, y, width, height); }
}
