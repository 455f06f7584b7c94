package model.elements;

/**
 * Stand-in for a field of an element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class FieldEntry {
	private int kind;
	private int modifiers;
	private String name;
	private String typeName;

	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public int getModifiers() { return modifiers; }
	public void setModifiers(int modifiers) { this.modifiers = modifiers; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
}
