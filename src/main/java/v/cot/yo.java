package v.cot;

/**
 * Stand-in for an element type (obfuscated name yo) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class yo extends model.element.Label {
	private final java.util.List<yl> c = new java.util.ArrayList<yl>();

	public yl[] c() { return c.toArray(new yl[0]); }
	public void a(yl item) { c.add(item); }
	public void b(yl item) { c.remove(item); }
}
