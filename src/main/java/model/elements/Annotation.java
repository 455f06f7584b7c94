package model.elements;

/**
 * Stand-in for an annotation of an element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Annotation {
	private String value;

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
