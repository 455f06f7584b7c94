/*
 * Holds an index, an active flag starting false and a short count; Settings keeps a slot only
 * while no frame or mode is set.
 */
package app.profile;

public class Slot {
	
	private int index;
	private boolean active = false;
	private short count;

	public Slot(int index) {
		// Store index when provided
		this.index = index;
	}

	public int getIndex() { return index; }

	public void setIndex(int value) { index = value; }

	public boolean isActive() { return active; }

	public void setActive(boolean value) { active = value; }

	public short getCount() { return count; }

	public void setCount(short value) { count = value; }
}
