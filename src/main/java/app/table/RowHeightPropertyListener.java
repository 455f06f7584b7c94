package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * RowHeightPropertyListener passes the row height of a table on to the
 * linked tables whenever one of its properties changes.
 */
final class RowHeightPropertyListener implements PropertyChangeListener {
	final JTable table;
	final JTable[] tables;
	
	RowHeightPropertyListener(JTable table, JTable[] tables){
		this.table = table;
		this.tables = tables;
	}
	
	public void propertyChange(PropertyChangeEvent e) {
		// Any property change sends the table's current row height to the linked tables, not just
		// a row height change.
		TableCellValues.syncRowHeights(table.getRowHeight(), this.tables, table);
	}
	
}
