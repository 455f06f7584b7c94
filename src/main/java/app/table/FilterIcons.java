package app.table;

/**
 * Paths for filter icons used in the grid UI.
 * 
 */

public class FilterIcons {

	/**
	 * Specifies the icon path for the filter icon.
	 */
	public static final String FILTER_ICON = "icons/filter.png";
}
