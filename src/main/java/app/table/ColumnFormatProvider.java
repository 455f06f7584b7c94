package app.table;

import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * A table model that can also give the format of each column.
 */
public interface ColumnFormatProvider extends TableModel {
	/** The format of a column, or null when none is specified. */
	CellRenderer getColumnFormat(int col);
}
