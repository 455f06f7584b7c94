package v.cot;

/**
 * Stand-in for an element type (obfuscated name acs) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class acs {
	private String e;
	private String b;
	private String c;

	private final act owner;

	public acs(act owner) {
		this.owner = owner;
	}

	public String e() { return e; }
	public void d(String value) { this.e = value; }
	public String b() { return b; }
	public void a(String value) { this.b = value; }
	public String c() { return c; }
	public void b(String value) { this.c = value; }
}
