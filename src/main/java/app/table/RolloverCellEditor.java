/*
 * Lets an implementation decide, per table cell, whether to accept a mouse event.
 */
package app.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

public interface RolloverCellEditor {
	boolean accept(JTable table, MouseEvent event, int row,
			int column);
}
