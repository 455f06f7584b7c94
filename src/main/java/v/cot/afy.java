package v.cot;

/**
 * Stand-in for an element type (obfuscated name afy) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class afy extends model.element.Label {
	private int e;
	private int f;
	private String b;
	private String c;
	private String d;

	public int e() { return e; }
	public void u(int value) { this.e = value; }
	public int f() { return f; }
	public void v(int value) { this.f = value; }
	public String b() { return b; }
	public void A(String value) { this.b = value; }
	public String c() { return c; }
	public void B(String value) { this.c = value; }
	public String d() { return d; }
	public void C(String value) { this.d = value; }
}
