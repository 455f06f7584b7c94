/*
 * Hands out a TableModel chosen by an index and a column.
 */
package app.table;

import javax.swing.table.TableModel;

public interface TableModelProvider {
	TableModel getModel(int index, int column);
}
