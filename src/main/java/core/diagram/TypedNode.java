package core.diagram;

/**
 * Stand-in for a typed node of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class TypedNode extends FlaggedElement {
	private int subtype;

	public int getSubtype() { return subtype; }
	public void setSubtype(int subtype) { this.subtype = subtype; }
}
