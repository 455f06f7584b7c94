package v.cot;

import java.awt.Rectangle;

/**
 * Stand-in for an element type (obfuscated name agx) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class agx extends model.element.Label {
	private boolean e;

	public boolean e() { return e; }
	public void v(boolean value) { this.e = value; }
	private Rectangle d;

	public Rectangle d() { return d; }
	public void b(int x, int y, int width, int height) { d = new Rectangle(x, y, width, height); }
}
