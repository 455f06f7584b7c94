package app.icon;

/**
 * Icon file names for file menu images; values must match resource file names exactly.
 */
public class FileIcons {

	/**
	 * A key for a file that contains a new icon.
	 */
	public static final String NEW = "File-New.png";

	/**
	 * A key for a file that contains an open icon.
	 */
	public static final String OPEN = "File-Open.png";

	/**
	 * A key for a file that contains a save icon.
	 */
	public static final String SAVE = "File-Save.png";

	/**
	 * A key for a file that contains a save as icon.
	 */
	public static final String SAVE_AS = "File-SaveAs.png";

	/**
	 * A key for a file that contains a save all icon.
	 */
	public static final String SAVE_ALL = "File-SaveAll.png";

	/**
	 * A key for a file that contains an import icon.
	 */
	public static final String IMPORT = "File-Import.png";

	/**
	 * A key for a file that contains an export icon.
	 */
	public static final String EXPORT = "File-Export.png";

	/**
	 * A key for a file that contains an print icon.
	 */
	public static final String PRINT = "File-Print.png";

	/**
	 * A key for a file that contains an print preview icon.
	 */
	public static final String PRINT_PREVIEW = "File-PrintPreview.png";

	/**
	 * A key for a file that contains an page setup icon.
	 */
	public static final String PAGE_SETUP = "File-PageSetup.png";

	/**
	 * A key for a file that contains an property icon.
	 */
	public static final String PROPERTY = "File-Property.png";

	/**
	 * A key for a file that contains an exit icon.
	 */
	public static final String EXIT = "File-Exit.png";

	/**
	 * A key for a file that contains an close icon.
	 */
	public static final String CLOSE = "File-Close.png";
}
