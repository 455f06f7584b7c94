package app.layout;

import java.awt.Component;

/**
 * Where a child of a bar container stands: its row and its position (pixels from the row's start
 * it asks for; it follows the item before it where that one reaches further), and whether it is
 * docked there or pinned to the row.
 */
public class DockInfo {
	private final Component component;
	private int position;
	private int row;
	private boolean docked = true;
	private boolean pinned;
	private boolean singleInRow;

	public DockInfo(Component component, int position) {
		this.component = component;
		this.position = Math.max(0, position);
	}

	public Component getComponent() {
		return component;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = Math.max(0, position);
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public boolean isDocked() {
		return docked;
	}

	public void setDocked(boolean docked) {
		this.docked = docked;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/** Whether the item was alone in its row when last looked up. */
	public boolean isSingleInRow() {
		return singleInRow;
	}

	public void setSingleInRow(boolean singleInRow) {
		this.singleInRow = singleInRow;
	}
}
