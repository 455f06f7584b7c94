package model.elements;

/**
 * Stand-in for an element with a mode that can be switched off of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class SwitchElement extends model.element.Label {
	private int mode;
	private boolean enabled;

	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
