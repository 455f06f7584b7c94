package app.table;

import java.awt.Color;

/**
 * The interface definition for a source of row colors.
 * 
 */

public interface ColorSource {

	/**
	 * Returns the foreground to apply to the specified grid row.
	 * 
	 * @param row
	 *            the row
	 * @return the foreground to apply to the specified grid row
	 */
	Color getRowForeground(int row);

	/**
	 * Returns the background to apply to the specified grid row.
	 * 
	 * @param row
	 *            the row
	 * @return the background to apply to the specified grid row
	 */
	Color getRowBackground(int row);
}
