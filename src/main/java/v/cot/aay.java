package v.cot;

/**
 * Stand-in for an element type (obfuscated name aay) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class aay extends model.elements.BoundedElement {
	private final java.util.List<alg> e = new java.util.ArrayList<alg>();

	public alg[] e() { return e.toArray(new alg[0]); }
	public void a(alg item) { e.add(item); }
	public void b(alg item) { e.remove(item); }
}
