package v.cot;

/**
 * Stand-in for an element type (obfuscated name zg) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class zg extends model.element.Label {
	private int b;

	public int b() { return b; }
	public void u(int value) { this.b = value; }
}
