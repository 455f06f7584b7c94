/*
 * Listens to a table column model and refreshes the owning table's view whenever a column is added
 * or removed, while moves, margin changes and column-selection changes are ignored. The refresh is
 * skipped for editable or multi-select models.
 */
package app.table;

import java.io.Serializable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

@SuppressWarnings("serial")
class ColumnChangeListener implements Serializable, TableColumnModelListener {
	
	final ChooserTable table;

	ColumnChangeListener(ChooserTable table) {
		this.table = table;
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
		refreshColumns();
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
		refreshColumns();
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		return;
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		return;
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		return;
	}

	private void refreshColumns() {
		ColumnAwareTableModel tableModel = table.getTableModel();
		if (tableModel.isEditable() || tableModel.isMultiSelect()) {
			return;
		}
		// Keeps the earlier suspension state so the finally block restores it, leaving any outer
		// suspension in force instead of resuming events early.
		boolean closed = false;
		if (tableModel instanceof FilterableTableModel2) {
			// Suspend model events while the view is refreshed.
			closed = ((FilterableTableModel2) tableModel).isEventsSuspended();
			((FilterableTableModel2) tableModel).setEventsSuspended(true);
		}
		// The finally block undoes the suspension even if refreshView throws.
		try {
			table.refreshView();
		} finally {
			if (tableModel instanceof FilterableTableModel2) {
				((FilterableTableModel2) tableModel).setEventsSuspended(closed);
			}
		}
	}

}
