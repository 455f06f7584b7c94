package app.layout;

import javax.swing.SwingConstants;

/**
 * The sides of a shape a caption may be attached to, numbered as {@link SwingConstants} numbers
 * them (TOP, LEFT, BOTTOM, RIGHT); any other number means the caption is not attached to a side.
 */
public final class ConnectorSides {

	private ConnectorSides() {
	}

	public static boolean isValidSide(int side) {
		return side == SwingConstants.TOP || side == SwingConstants.LEFT
				|| side == SwingConstants.BOTTOM || side == SwingConstants.RIGHT;
	}
}
