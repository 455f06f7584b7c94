package app.table;

import app.matcher.Filter2;

/**
 * Formats the label shown in a header box's value panel from the filters
 * defined for a column.
 *
 * @see TitleFormatter
 */
public interface LabelFormatter {
	/**
	 * Format the <code>currentValues</code> for <code>columnName</code>
	 * @param columnName
	 * @param currentValues
	 * @return a label to be shown in the value box for the column
	 */
	String format(String columnName, Filter2[] currentValues);
}
