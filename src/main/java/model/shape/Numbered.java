package model.shape;

/**
 * Stand-in for a numbered named shape of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Numbered extends Named {
	private int value;

	public int getValue() { return value; }
	public void setValue(int value) { this.value = value; }
}
