/*
 * RowHighlighter that answers row bounds, the row under a point and the selected rows by asking a
 * RowHighlightTable, with no event handling of its own.
 */
package app.table;

import java.awt.Point;
import java.awt.Rectangle;

import app.ui.RowHighlighter;

public class RowHighlightHelper extends RowHighlighter {
	final RowHighlightTable table;
	public RowHighlightHelper(RowHighlightTable table) {
		this.table = table;
	}
	@Override
	public Rectangle getRowBounds(int row) {
		return table.getRowBounds(row);
	}
	@Override
	public int rowAt(Point point) {
		return table.rowAtPoint(point);
	}
	@Override
	public int[] selectedRows() {
		return table.getSelectedRows();
	}
}
