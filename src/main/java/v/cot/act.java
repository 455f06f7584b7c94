package v.cot;

/**
 * Stand-in for an element type (obfuscated name act) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class act extends model.element.Label {
	private final java.util.List<acs> c = new java.util.ArrayList<acs>();

	public acs[] c() { return c.toArray(new acs[0]); }

	/** The entry of the given key, or null. */
	public acs A(String key) {
		for (acs entry : c) {
			if (key == null ? entry.e() == null : key.equals(entry.e())) return entry;
		}
		return null;
	}

	/** Adds the entry (the flag, whether to notify the owner, has no owner here). */
	public void a(acs entry, boolean notify) { c.add(entry); }

	/** Removes the entry (the flag, whether to notify the owner, has no owner here). */
	public void b(acs entry, boolean notify) { c.remove(entry); }
}
