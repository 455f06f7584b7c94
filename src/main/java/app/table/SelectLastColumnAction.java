package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * A decorator action for the 'Move to last column' action command, which will
 * override the normal document movement.
 * 
 * This decorates the existing action (either custom defined, or default for the
 * L&F) to allow extended behavior when the corresponding table is part of a
 * {@link TableScrollPane}.
 */
final class SelectLastColumnAction extends AbstractAction {

	private final Action fallbackAction;

	private JTable[] tables;

	private JTable table;

	private static final long serialVersionUID = -5877245537172413615L;

	/**
	 * Constructs a {@link SelectLastColumnAction}.
	 * 
	 * @param fallbackAction
	 *            The fallback {@link Action} to decorate.
	 * @param table
	 *            The table to verify
	 * @param associates
	 *            The tables to apply the 'Select last' action to.
	 */
	SelectLastColumnAction(Action fallbackAction, JTable table, JTable[] associates) {

		this.fallbackAction = fallbackAction;
		this.table = table;
		this.tables = associates;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Edits are stopped and committed first; if either fails or throws, the caret stays put.
		try {
			if (table.isEditing()) {
				if (!table.getCellEditor().stopCellEditing()) {
					return ;
				}
			}
			if (!TableCellValues.commitEdits(table)) {
				return;
			}
		} catch (EditException ie) {
			return;
		}		
		
		boolean handled = false;

		// Searched from the end, so the last associate with any column wins.
		for (int i = tables.length - 1; i >= 0; i--) {

			final JTable t = tables[i];
			if (t == null) {
				continue;
			}
			
			if (t.getColumnCount() > 0) {
				
				t.requestFocus();
				// Highlight tables are linked to the source table before the selection is applied,
				// so the highlight follows it.
				if (t instanceof HighlightApi) {
					
					if (table instanceof HighlightApi) {
						((HighlightApi)t).linkTo((HighlightApi) table);
					}				
					
					// The last column index is count minus one, e.g. 5 columns select index 4; the
					// source table's selected row is kept.
					t.changeSelection(table.getSelectedRow(), t.getColumnCount() - 1, false, false);
					((HighlightApi)t).applySelection();				
				} else {
					t.changeSelection(table.getSelectedRow(), t.getColumnCount() - 1, false, false);
				}
				
				handled = true;
				break;
			}
		}

		// When no associate has columns, the look-and-feel action runs instead.
		if (!handled) {
			fallbackAction.actionPerformed(e);
		}
	}
}
