package app.table;

import javax.swing.JTable;

/**
 * A position of a {@link ColumnSortBase} resolved to the table that shows it: that table and
 * its own row and view column (row -1 where only the column is asked for).
 */
public class CellContext {
	final JTable table;
	final int row;
	/** The view column in the table. */
	public final int column;

	public CellContext(JTable table, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;
	}

	public JTable getTable() {
		return table;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
