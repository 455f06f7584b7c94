/*
 * Forwards the mouse leaving the table to RolloverTableUtils.processRolloverClick, so rollover
 * handling still runs when the pointer exits the table.
 */
package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class TableMouseExitListener extends MouseAdapter {
	final JTable table;
	final ComponentEditorRenderer owner;
	
	TableMouseExitListener(ComponentEditorRenderer owner, JTable table) {
		this.owner = owner;
		this.table = table;
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		RolloverTableUtils.processRolloverClick(table, e);
	}
}
