package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * A decorator action for the 'Move to first row' action command, which will
 * override the normal document movement.
 * 
 * This decorates the existing action (either custom defined, or default for the
 * L&F) to allow extended behavior when the corresponding table is part of a
 * {@link TableScrollPane}.
 */
final class SelectFirstRowAction extends AbstractAction {

	private final Action fallbackAction;

	private JTable[] tables;

	private JTable table;

	private static final long serialVersionUID = -4897243937176413715L;

	/**
     * Constructs a {@link SelectFirstRowAction}.
	 *
	 * @param fallbackAction The fallback {@link Action} to decorate.
	 * @param table          The table to verify
	 * @param associates     The tables to apply the 'Select first' action to.
	 */
	SelectFirstRowAction(Action fallbackAction, JTable table, JTable[] associates) {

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
					return;
				}
			}
			if (!TableCellValues.commitEdits(table)) {
				return;
			}
		} catch (EditException ie) {
			return;
		}

		boolean handled = false;

		// The first associate that has any row takes focus; empty tables are skipped.
		for (JTable t : tables) {

			if (t == null) {
				continue;
			}

			if (t.getRowCount() > 0) {
				t.requestFocus();
				// Highlight tables are linked to the source table before the selection is applied,
				// so the highlight follows it.
				if (t instanceof HighlightApi) {
					if (table instanceof HighlightApi) {
						((HighlightApi) t).linkTo((HighlightApi) table);
					}
					// The source table's selected column is kept; -1 is passed when none is
					// selected.
					t.changeSelection(0, table.getSelectedColumn(), false, false);
					((HighlightApi) t).applySelection();
				} else {
					t.changeSelection(0, table.getSelectedColumn(), false, false);
				}
				handled = true;
				break;
			}
		}

		// When no associate has rows, the look-and-feel action runs instead.
		if (!handled) {
			fallbackAction.actionPerformed(e);
		}
	}

}
