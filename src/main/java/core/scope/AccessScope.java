package core.scope;

/**
 * Stand-in for the access scope of a reference record of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the comparators of app.sync.diff read and copy it, and reads no project file.
 */
public class AccessScope {
	private int lower;
	private int upper;
	private int minimum;
	private int maximum;
	private boolean enabled;
	private boolean inherited;

	public int getLower() { return lower; }
	public void setLower(int lower) { this.lower = lower; }
	public int getUpper() { return upper; }
	public void setUpper(int upper) { this.upper = upper; }
	public int getMinimum() { return minimum; }
	public void setMinimum(int minimum) { this.minimum = minimum; }
	public int getMaximum() { return maximum; }
	public void setMaximum(int maximum) { this.maximum = maximum; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isInherited() { return inherited; }
	public void setInherited(boolean inherited) { this.inherited = inherited; }
}
