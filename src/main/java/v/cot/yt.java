package v.cot;

/**
 * Stand-in for an element type (obfuscated name yt) of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class yt extends model.element.Label {
	private int cW;

	public int cW() { return cW; }
	public void J(int value) { this.cW = value; }
}
