package app.icon;

/**
 * Icon file names for direction images; values must match resource file names exactly.
 */
public class DirectionIcons {

	/**
	 * A key for a file that contains a left arrow icon.
	 */
	public static final String LEFT = "Direction-Left.png";

	/**
	 * A key for a file that contains a right arrow icon.
	 */
	public static final String RIGHT = "Direction-Right.png";

	/**
	 * A key for a file that contains a up arrow icon.
	 */
	public static final String UP = "Direction-Up.png";

	/**
	 * A key for a file that contains a down arrow icon.
	 */
	public static final String DOWN = "Direction-Down.png";

	/**
	 * A key for a file that contains an arrow line with base up icon.
	 */
	public static final String TOP = "Direction-Top.png";

	/**
	 * A key for a file that contains an arrow line with base down icon.
	 */
	public static final String BOTTOM = "Direction-Bottom.png";

	/**
	 * A key for a file that contains an arrow line with base down and right
	 * arrow icon.
	 */
	public static final String FIRST = "Direction-First.png";

	/**
	 * A key for a file that contains an arrow line with base down and left
	 * arrow icon.
	 */
	public static final String LAST = "Direction-Last.png";

	/**
	 * A key for a file that contains an arrow line circling bottom left icon.
	 */
	public static final String BOTTOM_LEFT = "Direction-BottomLeft.png";

	/**
	 * A key for a file that contains an arrow line circling bottom right icon.
	 */
	public static final String BOTTOM_RIGHT = "Direction-BottomRight.png";

	/**
	 * A key for a file that contains an arrow line circling top left icon.
	 */
	public static final String TOP_LEFT = "Direction-TopLeft.png";

	/**
	 * A key for a file that contains an arrow line circling top right icon.
	 */
	public static final String TOP_RIGHT = "Direction-TopRight.png";
}
