package app.layout;

import java.awt.Rectangle;

/**
 * Where a bar of a desktop stands: the side it docks to and its place there, whether it floats
 * and where, and whether it is shown.
 */
public class DockBarContext {
	private final String key;
	int side;
	int index;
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

	/** The place among the bars of its side. */
	public int getIndex() {
		return index;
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
