package app.icon;

/**
 * Icon file names for movement images; values must match resource file names exactly.
 */
public class MovementIcons {

	/**
	 * A key for a file that contains an move left icon.
	 */
	public static final String MOVE_LEFT = "Movement-MoveLeft.png";

	/**
	 * A key for a file that contains an move right icon.
	 */
	public static final String MOVE_RIGHT = "Movement-MoveRight.png";

	/**
	 * A key for a file that contains an move up icon.
	 */
	public static final String MOVE_UP = "Movement-MoveUp.png";

	/**
	 * A key for a file that contains an move down icon.
	 */
	public static final String MOVE_DOWN = "Movement-MoveDown.png";

	/**
	 * A key for a file that contains an move to top icon.
	 */
	public static final String MOVE_TO_TOP = "Movement-MoveToTop.png";

	/**
	 * A key for a file that contains an move to bottom icon.
	 */
	public static final String MOVE_TO_BOTTOM = "Movement-MoveToBottom.png";

	/**
	 * A key for a file that contains an move to beginning icon.
	 */
	public static final String MOVE_TO_BEGINNING = "Movement-MoveToBeginning.png";

	/**
	 * A key for a file that contains an move to end icon.
	 */
	public static final String MOVE_TO_END = "Movement-MoveToEnd.png";
}
