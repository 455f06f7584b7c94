/*
 * Reacts to mouse motion over a JTable. It finds the hovered cell and asks
 * RolloverTableUtils.applyCellActions, with the filter, whether to select or edit it. It then
 * either starts editing that cell or falls back to processRolloverEvent. Tables that implement
 * Settings report and start editing through their own methods, while other tables use JTable's
 * editing row, editing column and editCellAt. Entering or leaving the table does nothing.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

final class CellHoverHandler extends MouseInputAdapter {
	final JTable table;

	final CellEventFilter handler;

	CellHoverHandler(JTable table, CellEventFilter handler) {
		this.table = table;
		this.handler = handler;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		int row = table.rowAtPoint(event.getPoint());
		int col = table.columnAtPoint(event.getPoint());
		// A point below the last row gives -1, so nothing happens; col is not checked and may
		// still be -1 when passed on.
		if (row >= 0) {
			boolean[] changes = RolloverTableUtils.applyCellActions(this.table, event, row, col, handler);
			// The returned array is read as index 0 for select and index 1 for edit.
			boolean select = changes[0], edit = changes[1];
			int nrow = this.table instanceof Settings ? ((Settings) this.table).editingRow() : this.table.getEditingRow();
			int ncol = this.table instanceof Settings ? ((Settings) this.table).editingColumn() : this.table.getEditingColumn();
			if (select || edit) {
				// already editing the hovered cell
				if (nrow == row && ncol == col) {
					return;
				}
				// A Settings table starts editing itself only when edit was requested; a
				// select-only result falls through to the isCellEditable check.
				if (this.table instanceof Settings && edit) {
					((Settings) this.table).startEditing(row, col);
					return;
				}
				if (table.isCellEditable(row, col)) {
					table.editCellAt(row, col);
				}
				return;
			}
			// Reached only when neither select nor edit was returned.
			RolloverTableUtils.processRolloverEvent(event, this.table, handler);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
