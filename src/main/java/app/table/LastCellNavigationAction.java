/*
 * A forward navigation action with no wrap table that counts as being at the end only when the
 * table's bottom-right cell is selected or being edited.
 */
package app.table;

import javax.swing.Action;
import javax.swing.JTable;

class LastCellNavigationAction extends TableNavigationAction {

	private static final long serialVersionUID = 692849464306906379L;

	LastCellNavigationAction(Action fallbackAction, String actionKey, JTable table, JTable editorTable, boolean extendSelection) {
		super(fallbackAction, actionKey, table, editorTable, null, extendSelection);
	}

	@Override
	boolean isLastColumnSelected() {
		// Example: in a table of 3 rows and 4 columns, only cell row 2, column 3 qualifies,
		// whether it is selected or being edited.
		return (((this.table.getSelectedColumn() == (this.table.getColumnCount() - 1)) && (this.table.getSelectedRow() == (this.table.getRowCount() - 1)))
				|| ((this.table.getEditingColumn() == (this.table.getColumnCount() - 1)) && (this.table.getEditingRow() == (this.table.getRowCount() - 1))));
	}

}
