package v.cot;

/**
 * Stand-in for an element type (obfuscated name alg) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class alg {
	private int a;

	public alg(int a) {
		this.a = a;
	}

	public int a() { return a; }
}
