package app.layout;

import java.awt.Rectangle;

/**
 * Where a bar of a desktop stands: the side it docks to, its row there and its position along the
 * row, whether it floats and where, and whether it is shown.
 */
public class DockBarContext {
	private final String key;
	int side;
	int index;
	int position;
	boolean floating;
	boolean open = true;
	Rectangle floatBounds;

	DockBarContext(String key, int side, int index) {
		this.key = key;
		this.side = side;
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	/** SwingConstants.NORTH, WEST, SOUTH or EAST. */
	public int getSide() {
		return side;
	}

	/** Its row among the rows of bars of its side (0 at the window's edge). */
	public int getIndex() {
		return index;
	}

	/** The position along its row it asks for, in pixels from the row's start. */
	public int getPosition() {
		return position;
	}

	public boolean isFloating() {
		return floating;
	}

	public boolean isOpen() {
		return open;
	}

	/** Where the bar floats (screen bounds), null before it floated. */
	public Rectangle getFloatBounds() {
		return floatBounds == null ? null : new Rectangle(floatBounds);
	}
}
