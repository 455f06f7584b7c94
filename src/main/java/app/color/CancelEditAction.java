package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

/**
 * Cancels editing, including the table cell editor the combo belongs to.
 */
class CancelEditAction extends AbstractAction {
	private static final long serialVersionUID = 2626780908578421972L;
	
	/** The combo. */
	final ComboBoxBase combo;
	
	/**
	 * Instantiates a new cancel edit action.
	 *
	 * @param combo the combo
	 */
	CancelEditAction(ComboBoxBase combo) {
		this.combo=combo;
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// The client property holds the table's CellEditor when the combo edits a cell; any other
		// value is ignored.
		Object obj=combo.getClientProperty("AbstractComboBox.isTableCellEditor");
		if(obj instanceof CellEditor) {
			((CellEditor)obj).cancelCellEditing();
		}
		combo.cancelEditing();
	}
}
