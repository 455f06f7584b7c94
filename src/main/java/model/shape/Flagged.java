package model.shape;

/**
 * Stand-in for a bounded shape with a flag of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Flagged extends Bounded {
	private boolean flag;

	public boolean isFlag() { return flag; }
	public void setFlag(boolean flag) { this.flag = flag; }
}
