/*
 * Callback that gives the CellStyle for one table cell, chosen by its row and column.
 */
package app.table;

import javax.swing.JTable;

public interface CellRendererFactory {
	CellStyle create(JTable table, int row, int column);
}
