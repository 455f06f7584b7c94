package model.elements;

/**
 * Stand-in for an element holding fields of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class FieldContainer extends model.element.Label {
	private final java.util.List<FieldEntry> fields = new java.util.ArrayList<FieldEntry>();

	public FieldEntry[] getFields() { return fields.toArray(new FieldEntry[0]); }
	public void addField(FieldEntry item) { fields.add(item); }
	public void removeField(FieldEntry item) { fields.remove(item); }
}
