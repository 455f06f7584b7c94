/*
 * Forwards each column-model change of a JTable to RolloverTableUtils.processRolloverEvent with
 * the stored filter. These are columns added, removed or moved, margin changes, and column
 * selection changes. Each call passes null for the mouse event because no mouse action triggered
 * it. ColumnModelSwapper can keep a listener like this attached when the table's column model is
 * replaced.
 */
package app.table;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class TableColumnRelay implements TableColumnModelListener {
	final JTable table;

	final CellEventFilter handler;

	TableColumnRelay(JTable table, CellEventFilter handler) {
		this.table = table;
		this.handler = handler;
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
		RolloverTableUtils.processRolloverEvent(null, table, handler);
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
		RolloverTableUtils.processRolloverEvent(null, table, handler);
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		RolloverTableUtils.processRolloverEvent(null, table, handler);
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		RolloverTableUtils.processRolloverEvent(null, table, handler);
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		RolloverTableUtils.processRolloverEvent(null, table, handler);
	}

}
