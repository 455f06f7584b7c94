package model.shape;

/**
 * Stand-in for a named shape holding text of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class TextHolder extends Named {
	private String text;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
