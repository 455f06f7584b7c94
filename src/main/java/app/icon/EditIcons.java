package app.icon;

/**
 * Icon file names for edit images; values must match resource file names exactly.
 */
public class EditIcons {

	/**
	 * A key for a file that contains the scissor icon.
	 */
	public static final String CUT = "Edit-Cut.png";

	/**
	 * A key for a file that contains a copy icon.
	 */
	public static final String COPY = "Edit-Copy.png";

	/**
	 * A key for a file that contains a paste icon.
	 */
	public static final String PASTE = "Edit-Paste.png";

	/**
	 * A key for a file that contains a delete icon.
	 */
	public static final String DELETE = "Edit-Delete.png";

	/**
	 * A key for a file that contains a undo icon.
	 */
	public static final String UNDO = "Edit-Undo.png";

	/**
	 * A key for a file that contains a redo icon.
	 */
	public static final String REDO = "Edit-Redo.png";

	/**
	 * A key for a file that contains a refresh icon.
	 */
	public static final String REFRESH = "Edit-Refresh.png";

	/**
	 * A key for a file that contains a history icon.
	 */
	public static final String HISTORY = "Edit-History.png";
}
