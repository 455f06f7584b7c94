package app.icon;

/**
 * Icon file names for help images.
 */
public class HelpIcons {

	/**
	 * A key for a file that contains a help icon.
	 */
	public static final String HELP = "Help-Help.png";

	/**
	 * A key for a file that contains an help content icon.
	 */
	public static final String CONTENT = "Help-Content.png";

	/**
	 * A key for a file that contains an help index icon.
	 */
	public static final String INDEX = "Help-Index.png";
}
