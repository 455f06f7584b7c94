/*
 * Listens to a table column model and, when a column is added or removed, calls
 * TableCellValues.syncColumns on the array of linked tables; moves, margin changes and column
 * selection changes are ignored.
 */
package app.table;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * ColumnModelSyncListener resynchronizes the linked tables whenever
 * a column is added or removed.
 */
final class ColumnModelSyncListener implements TableColumnModelListener {
	
	/**
	 * Stored as given, not copied, so each sync call receives this same array.
	 */
	final JTable[] tables;
	
	ColumnModelSyncListener(JTable[] tables){
		this.tables = tables;
	}
	
	@Override
	public void columnAdded(TableColumnModelEvent e) {
		TableCellValues.syncColumns(tables);
	}
	@Override
	public void columnRemoved(TableColumnModelEvent e) {
		TableCellValues.syncColumns(tables);
	}
	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}
	@Override
	public void columnMarginChanged(ChangeEvent evt) {
	}
	@Override
	public void columnSelectionChanged(ListSelectionEvent evt) {
	}
	
}
