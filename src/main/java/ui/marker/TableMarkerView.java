/*
 * Adapts a JTable as a marker view whose positions are table rows, with row height and count taken
 * from the table.
 */
package ui.marker;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * MarkerView implementation for JTable.
 */
public class TableMarkerView extends AbstractMarkerView {

	private JTable table;

	/**
	 * Constructs a TableMarkerView object.
	 * 
	 * @param table
	 *            - JTable
	 */
	public TableMarkerView(JTable table) {
		super();
		this.table = table;
	}

	@Override
	public void selectRange(int start, int end, boolean setSelection) {
		if (setSelection) {
			table.getSelectionModel().setSelectionInterval(start, end);
		}
		// The cell rectangles of the first and last rows in column 0 are joined, so for rows 2 to
		// 5 the area from the top of row 2 to the bottom of row 5 is scrolled into view.
		Rectangle bounds = table.getCellRect(start, 0, true);
		bounds = bounds.union(table.getCellRect(end, 0, true));
		table.scrollRectToVisible(bounds);
		table.requestFocus();
	}

	@Override
	public int getRowHeight() {
		return table.getRowHeight();
	}

	@Override
	public int getRowCount() {
		return table.getRowCount();
	}
}
