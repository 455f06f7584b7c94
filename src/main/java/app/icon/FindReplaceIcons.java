package app.icon;

/**
 * Icon file names for find and replace images; values must match resource file names exactly.
 */
public class FindReplaceIcons {

	/**
	 * A key for a file that contains a find icon.
	 */
	public static final String FIND = "FindReplace-Find.png";

	/**
	 * A key for a file that contains a find again icon.
	 */
	public static final String FIND_AGAIN = "FindReplace-FindAgain.png";

	/**
	 * A key for a file that contains a find next icon.
	 */
	public static final String FIND_NEXT = "FindReplace-FindNext.png";

	/**
	 * A key for a file that contains a find previous icon.
	 */
	public static final String FIND_PREVIOUS = "FindReplace-FindPrevious.png";

	/**
	 * A key for a file that contains a replace icon.
	 */
	public static final String REPLACE = "FindReplace-Replace.png";
}
