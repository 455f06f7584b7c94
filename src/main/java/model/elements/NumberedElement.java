package model.elements;

/**
 * Stand-in for a numbered element of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class NumberedElement extends model.element.Label {
	private int number;

	public int getNumber() { return number; }
	public void setNumber(int number) { this.number = number; }
}
