package layout.store;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

/**
 * Action removing all rows of a table model.
 *
 * @see javax.swing.Action
 * @see layout.store.RemoveSelectedRowsAction
 * @see layout.store.DuplicateRowAction
 */
final class ClearRowsAction extends AbstractAction {
	final DefaultTableModel model;
	
	/**
	 * Stores <code>model</code> to be cleared.
	 *
	 * @param		model 		the model to remove the rows from
	 */
	ClearRowsAction(DefaultTableModel model) {
		super();
		this.model = model;
	}
	
	/**
	 * Removes all rows of <code>model</code>.
	 *
	 * @param		event the event, ignored
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// One removal, and one model event, per row; an empty model is left as is.
		while (model.getRowCount() > 0) {
			model.removeRow(0);
		}
	}
}
