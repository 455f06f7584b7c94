package app.table;

import javax.swing.JTable;

/**
 * Reads and writes the value a table holds (see {@link TableCellValueAdapter}).
 */
public interface CellValueAccessor {
	Object getValue(JTable table);

	void setValue(JTable table, Object value);
}
