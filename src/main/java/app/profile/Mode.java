/*
 * Holds a level and three flags; primary and secondary are never both true, because setting either
 * one to true clears the other.
 */
package app.profile;

public class Mode {
	
	private int level;
	private boolean primary;

	private boolean flagged;
	private boolean secondary;

	public Mode(int level) {
		// Store level when provided
		this.level = level;
	}

	public int getLevel() { return level; }

	public void setLevel(int value) { level = value; }

	public boolean isPrimary() { return primary; }

	public void setPrimary(boolean value) {
		// Enforce mutex with secondary
		primary = value;
		// Passing false clears only this flag, so both may be false; e.g. setPrimary(true) then
		// setSecondary(true) leaves primary false and secondary true.
		if (value) {
			secondary = false;
		}
	}

	public boolean isSecondary() { return secondary; }

	public void setSecondary(boolean value) {
		// Enforce mutex with primary
		secondary = value;
		if (value) {
			primary = false;
		}
	}

	public boolean isFlagged() { return flagged; }

	public void setFlagged(boolean value) { flagged = value; }
}
