package layout.store;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Action deleting the selected rows from a table.
 *
 * @see javax.swing.Action
 * @see layout.store.ClearRowsAction
 * @see layout.store.DuplicateRowAction
 */
final class RemoveSelectedRowsAction extends AbstractAction {
	final JTable table;
	final DefaultTableModel model;
	
	/**
	 * Stores <code>table</code> and <code>model</code>.
	 *
	 * @param		table 		the table giving the selected rows
	 * @param		model 		the model to remove the rows from
	 */
	RemoveSelectedRowsAction(JTable table,
							 DefaultTableModel model) {
		super();
		this.table = table;
		this.model = model;
	}
	
	/**
	 * Removes the selected rows from <code>model</code>,
	 * last first.
	 *
	 * @param		event the event, ignored
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		int selected[] = table.getSelectedRows();
		// Rows go last first so earlier indices stay valid: with {1, 3} selected, removing row 1
		// first would shift row 3 to 2.
		for (int i = selected.length - 1; i >= 0; i--) {
			int selectedIndex = selected[i];
			model.removeRow(selectedIndex);
		}
	}
}
