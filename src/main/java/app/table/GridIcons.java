package app.table;

/**
 * Paths for icons used in the grid UI.
 * 
 */

public class GridIcons {

	/**
	 * Specifies the icon path for the category icon.
	 */
	public static final String CATEGORY_ICON = "icons/category.gif";

	/**
	 * Specifies the icon path for the sort icon.
	 */
	public static final String SORT_ICON = "icons/sort.gif";

	/**
	 * Specifies the icon path for the description icon.
	 */
	public static final String DESCRIPTION_ICON = "icons/description.gif";

	/**
	 * Specifies the icon path for the expand icon.
	 */
	public static final String EXPAND_ICON = "icons/expand.gif";

	/**
	 * Specifies the icon path for the collapse icon.
	 */
	public static final String COLLAPSE_ICON = "icons/collapse.gif";

}
