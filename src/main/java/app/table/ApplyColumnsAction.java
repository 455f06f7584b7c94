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

	/**
	 * When none of the three lists is set, no selection is applied, but the dialog still closes
	 * with result code 0.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rowSelection;
		if (dialog.primaryList != null) {
			int[] currentSelection = dialog.getSelectedRows();
			rowSelection = dialog.mapIndexes(currentSelection);
		} else if (dialog.secondaryList != null) {
			int[] currentSelection = dialog.getSelectedRows();
			rowSelection = dialog.mapIndexes(currentSelection);
		} else if (dialog.extraList != null) {
			// Indexes from this list are passed on unmapped, unlike the other two lists.
			rowSelection = dialog.getSelectedRows();
		} else {
			rowSelection = null;
		}
		if (rowSelection != null) {
			dialog.table.applySelection(rowSelection);
		}
		dialog.setResultCode(0);
		dialog.setVisible(false);
	}

}
