/*
 * Mouse listener tied to one table cell. A press selects that cell without toggling or extending
 * the selection, then paints the held component. It uses the table's selection background when the
 * selected flag is set, and its normal background otherwise.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class SelectionHighlighter extends MouseAdapter {
	
	final JTable table;
	final int row;
	final int column;
	final Component component;
	final boolean selected;

	SelectionHighlighter(JTable table, int row, int column, Component component, boolean selected) {
		super();
		this.table = table;
		this.row = row;
		this.column = column;
		this.component = component;
		this.selected = selected;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		table.changeSelection(row, column, false, false);
		Color highlightColor = selected? table.getSelectionBackground() : table.getBackground();
		component.setBackground(highlightColor);
	}

}
