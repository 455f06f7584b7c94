package v.cot;

/**
 * Stand-in for an element type (obfuscated name yl) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class yl {
	private Object a;

	public yl(Object a) {
		this.a = a;
	}

	public Object a() { return a; }
}
