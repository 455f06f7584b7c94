package app.table;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Customizes popup menu displayed over a table cell
 */
public interface PopupMenuCustomizer {
	/**
	 * Customizes a popup menu. A new popup menu is created before 
	 * invoking customize.
	 * @param table the table containing the cell under mouse
	 * @param menu the menu to be customized
	 * @param row row index in view coordinates of the cell under mouse
	 * @param column column index in view coordinates of the cell under mouse
	 */
	public void customize(JTable table, JPopupMenu menu, int row, int column);
}
