/*
 * Two yes/no checks that take a table, a mouse event and a cell position; CellHoverHandler and
 * TableColumnRelay pass an implementation on to RolloverTableUtils.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

public interface CellEventFilter {

	public boolean shouldStartEditing(JTable table, MouseEvent event, int row, int column);

	public boolean shouldSelectCell(JTable table, MouseEvent event, int row, int column);
}
