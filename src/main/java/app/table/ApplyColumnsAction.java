/*
 * Swing action that gathers the selected model indices from whichever of the dialog's tree, list
 * or dual-list views exists, hands them to the table's applySelection, then records result 0 and
 * hides the dialog.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ApplyColumnsAction extends AbstractAction {
	
	final TableColumnChooserDialog dialog;

	ApplyColumnsAction(TableColumnChooserDialog dialog, String message) {
		super(message);
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowSelection;
		if (dialog.treeTable != null) {
			rowSelection = dialog.getSelectedModelIndices();
		} else if (dialog.listTable != null) {
			int[] currentSelection = dialog.getSelectedModelIndices();
			// Only the list table's selection goes through toModelIndices before being applied.
			rowSelection = dialog.toModelIndices(currentSelection);
		} else if (dialog.dualList != null) {
			// Indexes from this list are passed on unmapped, like the tree's.
			rowSelection = dialog.getSelectedModelIndices();
		} else {
			rowSelection = null;
		}
		// With no view present, the selection stays null and the table is left unchanged, yet the
		// dialog still closes with result 0.
		if (rowSelection != null) {
			dialog.table.applySelection(rowSelection);
		}
		dialog.setResult(0);
		dialog.setVisible(false);
	}

}
