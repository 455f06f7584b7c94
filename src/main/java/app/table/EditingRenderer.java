package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that paints and edits a cell with the same kind of component: the component is
 * created for a cell, then prepared with the cell's value and state, once for painting and once
 * for each edit.
 */
public interface EditingRenderer extends TableCellRenderer {

	/** A new component for the cell. */
	Component createComponent(JTable table, int row, int column);

	/**
	 * Shows the value and state of the cell on the component; forRenderer is true when it paints
	 * the cell and false when it edits it.
	 */
	void prepareComponent(JTable table, Component component, boolean forRenderer, Object value,
			boolean isSelected, boolean hasFocus, int row, int column);
}
