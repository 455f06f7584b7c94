package app.table;

import javax.swing.table.TableModel;

import app.group.RowGroup;

/**
 * A table model that can also give the row group for a row.
 */
public interface ColumnFormatProvider extends TableModel {
	RowGroup rowGroupAt(int row);
}
