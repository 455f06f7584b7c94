package model.elements;

/**
 * Stand-in for an element with a value of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class ValueElement extends model.element.Label {
	private int value;

	public int getValue() { return value; }
	public void setValue(int value) { this.value = value; }
}
