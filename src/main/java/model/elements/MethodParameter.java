package model.elements;

/**
 * Stand-in for a parameter of a method element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class MethodParameter {
	private String name;
	private int kind;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
}
