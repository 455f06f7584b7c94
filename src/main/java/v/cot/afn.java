package v.cot;

/**
 * Stand-in for an element type (obfuscated name afn) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class afn extends model.element.Label {
	private String b;

	public String b() { return b; }
	public void A(String value) { this.b = value; }
}
