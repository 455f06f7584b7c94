package app.table;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Adds its entries to the popup menu of a table header, for the column the menu was opened on (a
 * negative column when it was opened outside any column).
 */
public interface ColumnMenuContributor {

	void populateMenu(JTableHeader header, JPopupMenu menu, int column);
}
